package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the QQ SDK's Tencent (the QQ SDK is not served). Sharing opens QQ's share screen
 * (package com.tencent.mobileqq) for result with the share bundle, request code 10103 for a chat
 * and 10104 for QZone. QQ answers with the result intent: RESULT_OK and no error code is a
 * completed share, a non-zero "key_error_code" an error, anything else a cancel.
 */
public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
    public static final String KEY_APP_ID = "key_app_id";
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";
    public static final String KEY_ERROR_DETAIL = "key_error_detail";
    public static final String KEY_RESPONSE = "key_response";

    private final String appId;

    private Tencent(String appId, Context context) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        startShare(activity, params, REQUEST_QQ_SHARE);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        startShare(activity, params, REQUEST_QZONE_SHARE);
    }

    private void startShare(Activity activity, Bundle params, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(QQ_PACKAGE);
        if (params != null) {
            intent.putExtras(params);
        }
        intent.putExtra(KEY_APP_ID, appId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Reads QQ's answer to a share request; returns false for results of other requests.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode != REQUEST_QQ_SHARE && requestCode != REQUEST_QZONE_SHARE) {
            return false;
        }
        if (listener == null) {
            return true;
        }
        int errorCode = data == null ? 0 : data.getIntExtra(KEY_ERROR_CODE, 0);
        if (errorCode != 0) {
            listener.onError(new UiError(errorCode, data.getStringExtra(KEY_ERROR_MSG), data.getStringExtra(KEY_ERROR_DETAIL)));
        } else if (resultCode == Activity.RESULT_OK && data != null) {
            listener.onComplete(data.getStringExtra(KEY_RESPONSE));
        } else {
            listener.onCancel();
        }
        return true;
    }
}
