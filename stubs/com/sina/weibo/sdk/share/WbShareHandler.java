/*
 * Opens Weibo's share screen for a result, with each non-null part of a WeiboMultiMessage packed
 * into its own bundle extra, then turns the errcode in the returned intent into one
 * WbShareCallback call. WbSdk.install must run before registerApp, and registerApp must return
 * true before shareMessage, or shareMessage does nothing.
 */
package com.sina.weibo.sdk.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;

/**
 * Stand-in for the Weibo SDK's WbShareHandler (the Weibo SDK is not served). shareMessage opens
 * Weibo's share screen (package com.sina.weibo) for result with the message; Weibo answers with
 * "_weibo_resp_errcode" in the result intent: 0 success, 1 cancel, 2 fail.
 */
public class WbShareHandler {
    public static final int REQUEST_CODE = 765;
    public static final String KEY_ERRCODE = "_weibo_resp_errcode";
    public static final String KEY_APP_KEY = "_weibo_appKey";

    private final Activity activity;
    private boolean registered;

    public WbShareHandler(Activity activity) {
        this.activity = activity;
    }

    /**
     * Needs WbSdk.install first, for the app key.
     */
    public boolean registerApp() {
        registered = WbSdk.getAuthInfo() != null;
        return registered;
    }

    public void shareMessage(WeiboMultiMessage message, boolean clientOnly) {
        if (!registered) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WbSdk.WEIBO_PACKAGE);
        intent.putExtra(KEY_APP_KEY, WbSdk.getAuthInfo().getAppKey());
        putObject(intent, "_weibo_message_text", message.textObject);
        putObject(intent, "_weibo_message_image", message.imageObject);
        putObject(intent, "_weibo_message_media", message.mediaObject);
        putObject(intent, "_weibo_message_multi_image", message.multiImageObject);
        putObject(intent, "_weibo_message_video_source", message.videoSourceObject);
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private static void putObject(Intent intent, String key, BaseMediaObject object) {
        if (object == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("identify", object.identify);
        bundle.putString("title", object.title);
        bundle.putString("description", object.description);
        bundle.putString("actionUrl", object.actionUrl);
        bundle.putByteArray("thumbData", object.thumbData);
        if (object instanceof TextObject) {
            bundle.putString("text", ((TextObject) object).text);
        } else if (object instanceof ImageObject) {
            bundle.putString("imagePath", ((ImageObject) object).imagePath);
            bundle.putByteArray("imageData", ((ImageObject) object).imageData);
        } else if (object instanceof WebpageObject) {
            bundle.putString("defaultText", ((WebpageObject) object).defaultText);
        } else if (object instanceof MultiImageObject) {
            bundle.putParcelableArrayList("imageList", ((MultiImageObject) object).imageList);
        } else if (object instanceof VideoSourceObject) {
            bundle.putParcelable("videoPath", ((VideoSourceObject) object).videoPath);
            bundle.putParcelable("coverPath", ((VideoSourceObject) object).coverPath);
        }
        intent.putExtra(key, bundle);
    }

    /**
     * Reads Weibo's answer; an intent without it is left alone.
     */
    public void doResultIntent(Intent data, WbShareCallback callback) {
        if (data == null || callback == null) {
            return;
        }
        switch (data.getIntExtra(KEY_ERRCODE, -1)) {
            case 0:
                callback.onWbShareSuccess();
                break;
            case 1:
                callback.onWbShareCancel();
                break;
            case 2:
                callback.onWbShareFail();
                break;
        }
    }
}
