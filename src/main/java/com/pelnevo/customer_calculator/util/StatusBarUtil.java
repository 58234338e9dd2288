/*
 * Switches the light-status-bar flag on the window's decor view, which gives dark status bar text
 * and icons when set.
 */
package com.pelnevo.customer_calculator.util;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * 状态栏工具
 */
public class StatusBarUtil {

    /**
     * 设置状态栏文字、图标的颜色
     *
     * @param dark true 时为深色文字、图标（用于浅色状态栏）
     */
    public static void setStatusBarLightMode(Activity activity, boolean dark) {
        // The flag exists from API 23, so on older systems the call does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // Read-modify-write keeps every other system UI flag as it was.
            int flags = decorView.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(flags);
        }
    }
}
