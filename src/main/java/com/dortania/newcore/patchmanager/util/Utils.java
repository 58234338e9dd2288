package com.dortania.newcore.patchmanager.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.dortania.newcore.patchmanager.base.CommonApplicationLike;

/**
 * App-wide helpers for the library code that has no context of its own.
 */
public class Utils {

    /** The running app, as set by CommonApplicationLike.onCreate. */
    public static Application getApplication() {
        return (Application) CommonApplicationLike.context;
    }

    /** The app's label, as the launcher shows it. */
    public static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return context.getPackageManager().getApplicationLabel(info).toString();
    }
}
