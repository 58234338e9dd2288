/*
 * Builds text that describes the device and the app. It gathers every field of android.os.Build as
 * name=value pairs, and the package's version name and code.
 */
package com.dortania.core.common.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Field;

public class DeviceInfo {

    /**
     * 获取手机 Build 的信息
     *
     * @return
     */
    public static String getBuildInfo(String separator) {
        StringBuffer sb = new StringBuffer();
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                // A field whose value is null throws here, and the catch below then ends the loop
                // and returns what was built so far.
                String value = field.get(null).toString();
                //进行拼接取值
                if (sb.toString().getBytes().length < 512) {
                    // The size test runs before each append, so the total can pass 512 bytes by
                    // one entry: at 500 bytes a 30-byte pair still goes in, making 530, and every
                    // later pair is skipped.
                    sb.append(name + "=" + value);
                    if (!TextUtils.isEmpty(separator)) sb.append(separator);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String getVersionInfo(Context context) {
        try {
            //获取包信息
            PackageInfo mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            //获取版本号
            return " Version:" + mPackageInfo.versionName + " Build:" + mPackageInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            return "版本号未知";
        }
    }
}
