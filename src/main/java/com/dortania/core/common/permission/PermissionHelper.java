/*
 * Collects the permissions refused in one permission-request result and posts them on the default
 * EventBus, directly rather than through EventBusHelper.sendMessage, because the message carries
 * more fields than a code and a text.
 */
package com.dortania.core.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.dortania.core.common.event.CoreEventBusMessage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * 权限申请结果的分发
 */
public class PermissionHelper {

    /**
     * 把权限申请结果发到事件总线：messageCode 与 requestCode 均为请求码，message 为发起申请的 Activity 类名，
     * messageObjects 为未获授权的权限（全部授权时为空列表），界面在 onEventReceived 中处理
     */
    public static void handleResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        ArrayList<String> denied = new ArrayList<>();
        // The loop stops at the shorter array, so arrays of different lengths skip the unmatched
        // tail instead of throwing: 3 permissions with 2 results check only the first two.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        CoreEventBusMessage message = new CoreEventBusMessage(String.valueOf(requestCode), activity.getClass().getName());
        message.requestCode = requestCode;
        message.methodName = "onRequestPermissionsResult";
        message.messageObjects = denied;
        EventBus.getDefault().post(message);
    }
}
