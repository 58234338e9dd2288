/*
 * Names the intent extra that carries a view model id between screens.
 */
package com.dortania.core.mvvm.appbase;

/**
 * viewmodel service 间跳转参数
 */
public class ActivityConstants {
    public static String activityTokenKey = "activity_token_key";
}
