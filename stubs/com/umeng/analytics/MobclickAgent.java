package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent, not served): the session and
 * page calls the app makes, each written to the log under the tag "MobclickAgent" instead of
 * being sent to the analytics service.
 */
public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.i(TAG, "onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.i(TAG, "onPause " + context.getClass().getSimpleName());
    }

    public static void onPageStart(String viewName) {
        Log.i(TAG, "onPageStart " + viewName);
    }

    public static void onPageEnd(String viewName) {
        Log.i(TAG, "onPageEnd " + viewName);
    }
}
