/*
 * Checks whether the device's location service is on and, when it is off, shows a dialog that
 * opens the system location settings with request code 887. The caller passes the request code it
 * gets back from that settings screen to isLocationEnabledResult to learn whether location is now
 * on. One shared instance is created lazily through a holder class.
 */
package com.pelnevo.customer_calculator.device;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.pelnevo.customer_calculator.widget.CommonDialog;

public class LocationHelper {

    private LocationHelper() {
    }

    private static class InstanceHolder {
        private static final LocationHelper INSTANCE = new LocationHelper();
    }

    public static LocationHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 跳转到 手机定位设置回调结果后的处理
     */
    public boolean isLocationEnabledResult(int requestCode, Context context) {
        // Only the request code is matched, not the result code; the provider state is then read
        // afresh.
        return requestCode == 887 && isLocationEnabled(context);
    }

    /**
     * 判断手机是否打开定位
     */
    public boolean isLocationEnabled(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Either provider is enough, so a device with only network location on returns true.
        return gpsProvider || networkProvider;
    }

    /**
     * 弹窗提示并跳转到 手机定位 设置界面
     *
     * @param activity
     */
    public void showLocationSettingsDialog(Activity activity) {
        CommonDialog.showSimpleDialog(activity,
                "手机定位服务未开启,定位功能无法使用。请开启\"访问我的位置信息\"",
                "去开启", (Dialog dialog) -> activity.startActivityForResult(
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                        , 887));
    }

}
