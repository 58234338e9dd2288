/*
 * Holds one public static SharedPreferences reference that PreferenceUtils reads and writes
 * through.
 */
package com.dortania.core.common.util;

import android.content.SharedPreferences;

public class AppPreferences {
    public static SharedPreferences sharedPreferences;
}
