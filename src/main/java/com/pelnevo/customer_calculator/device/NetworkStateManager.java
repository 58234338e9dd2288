/*
 * Reports whether the device has a connected Wi-Fi or mobile network, and logs each check at debug
 * level. isNetworkConnected gets the ConnectivityManager from the context and checks Wi-Fi first,
 * so the mobile check runs only when Wi-Fi is not connected.
 */
package com.pelnevo.customer_calculator.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dortania.core.common.util.Logger;

public final class NetworkStateManager {
    public NetworkStateManager() {
    }

    public static boolean isMobileConnected(ConnectivityManager cm) {
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        // getNetworkInfo returns null when the device has no network of that type, and that counts
        // as disconnected.
        if (networkInfo != null && networkInfo.isConnected()) {
            Logger.debug("NetworkStateManager", "isNetContected");
            return true;
        } else {
            Logger.debug("NetworkStateManager", "isNetDisconnected");
            return false;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The short-circuit OR means a connected Wi-Fi skips the mobile lookup and its log line.
        return isWifiConnected(cm) || isMobileConnected(cm);
    }

    public static boolean isWifiConnected(ConnectivityManager cm) {
        NetworkInfo networkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo != null && networkInfo.isConnected()) {
            Logger.debug("NetworkStateManager", "isNetContected");
            return true;
        } else {
            Logger.debug("NetworkStateManager", "isNetDisconnected");
            return false;
        }
    }
}
