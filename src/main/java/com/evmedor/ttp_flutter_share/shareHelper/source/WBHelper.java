/*
 * Shares to Weibo through the Sina SDK, either from a ShareBean whose params bundle is turned into
 * a WeiboMultiMessage or from a message the caller already built. The constructor installs the SDK
 * only for a non-empty appId, and each share throws when appId is empty. Before building the
 * message, share stores the caller's callback and creates the result listener and a new
 * WbShareHandler. That lets errors found while reading the bundle reach the caller, and lets
 * onActivityResult route the SDK result to that listener. Content is read from fixed bundle keys
 * starting with key_wb_.
 */
package com.evmedor.ttp_flutter_share.shareHelper.source;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.BaseMediaObject;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.MultiImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.VideoSourceObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.b.k;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.evmedor.ttp_flutter_share.shareHelper.SocialUtil;
import com.evmedor.ttp_flutter_share.shareHelper.bean.ShareBean;
import com.evmedor.ttp_flutter_share.shareHelper.callback.SocialShareCallback;

import java.io.File;
import java.util.ArrayList;

public class WBHelper {
    private Activity activity;
    private String appId;
    private SocialShareCallback shareCallback;
    private String redirectUrl;
    private static final String SCOPE = "";
    private WbShareCallback wbShareCallback;
    private WbShareHandler shareHandler;

    public WBHelper(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
        this.redirectUrl = "https://api.weibo.com/oauth2/default.html";
        // The redirect URL is fixed, so only the appId decides whether the SDK is installed here.
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(redirectUrl)) {
            WbSdk.install(activity, new AuthInfo(activity, appId, redirectUrl, SCOPE));
        }
    }

    /**
     * Fills title, summary and thumbnail from the bundle; returns true if the thumbnail file is missing.
     */
    private boolean addTitleSummaryAndThumb(BaseMediaObject mediaObject, Bundle bundle) {
        if (bundle.containsKey("key_wb_title"))
            mediaObject.title = bundle.getString("key_wb_title");
        if (bundle.containsKey("key_wb_summary"))
            mediaObject.description = bundle.getString("key_wb_summary");
        // A local file path wins over a resource id when both keys are present; with neither key,
        // no thumbnail is set and the result is false.
        if (bundle.containsKey("key_wb_local_img") || bundle.containsKey("key_wb_img_res")) {
            Bitmap bitmap;
            if (bundle.containsKey("key_wb_local_img")) {
                String path = bundle.getString("key_wb_local_img");
                // A true return means notFoundFile has already sent the error to the callback, so
                // callers only abandon the message.
                if (notFoundFile(path))
                    return true;
                bitmap = BitmapFactory.decodeFile(path);
            } else {
                bitmap = BitmapFactory.decodeResource(activity.getResources(), bundle.getInt("key_wb_img_res"));
            }
            // An image that decodes to nothing reports the same missing-image error.
            if (bitmap == null && notFoundFile(null))
                return true;
            mediaObject.thumbData = SocialUtil.bmpToByteArray(bitmap, true);
        }
        return false;
    }

    /**
     * Uses the file path when present, otherwise decodes the resource id. A null result means the
     * file or image check failed and the error was already reported.
     */
    private ImageObject getImageObj(Bundle bundle) {
        ImageObject imageObject = new ImageObject();
        if (bundle.containsKey("key_wb_local_img")) {
            String path = bundle.getString("key_wb_local_img");
            if (notFoundFile(path))
                return null;
            imageObject.imagePath = path;
        } else {
            // Without the file key, key_wb_img_res is read; Bundle.getInt gives 0 when that key is
            // absent too, and a failed decode reports the missing-image error.
            Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), bundle.getInt("key_wb_img_res"));
            if (bitmap == null && notFoundFile(null))
                return null;
            imageObject.setImageObject(bitmap);
            // The bitmap is recycled right after setImageObject, so it must not be used past this
            // line.
            bitmap.recycle();
        }
        return imageObject;
    }

    private MultiImageObject getMultiImgObj(Bundle bundle) {
        MultiImageObject multiImageObject = new MultiImageObject();

        // A missing key gives an empty image list, and paths are turned into file Uris without
        // checking that the files exist.
        ArrayList<String> paths = bundle.getStringArrayList("key_wb_multi_img");
        ArrayList<Uri> imgUris = new ArrayList<>();
        if (paths != null) {
            for (String path : paths) {
                imgUris.add(Uri.fromFile(new File(path)));
            }
        }
        multiImageObject.setImageList(imgUris);
        // Only the thumbnail check can make this null, e.g. a key_wb_local_img path that does not
        // exist.
        if (addTitleSummaryAndThumb(multiImageObject, bundle))
            return null;
        return multiImageObject;
    }

    private WeiboMultiMessage getShareMessage(Bundle bundle) {
        WeiboMultiMessage message = new WeiboMultiMessage();
        BaseMediaObject mediaObject = null;
        // 0 text, 1 image, 2 multiple images, 3 video, 4 web page
        switch (bundle.getInt("key_wb_type")) {
            case 0:
                // The chained assignment stores the object in the message field and keeps it in
                // mediaObject for the null check below.
                mediaObject = message.textObject = getTextObj(bundle);
                break;
            case 1:
                // If the image check fails, getImageObj returns null after reporting; e.g. type 1
                // with a missing file yields a null message even though the text object was built.
                mediaObject = message.imageObject = getImageObj(bundle);
                message.textObject = getTextObj(bundle);
                break;
            case 4:
                mediaObject = message.mediaObject = getWebPageObj(bundle);
                message.textObject = getTextObj(bundle);
                break;
            case 3:
                mediaObject = message.videoSourceObject = getVideoObj(bundle);
                message.textObject = getTextObj(bundle);

                break;
            case 2:
                mediaObject = message.multiImageObject = getMultiImgObj(bundle);
                message.textObject = getTextObj(bundle);
                break;

        }
        // Any type outside 0 to 4 leaves this null, as does a failed image or thumbnail check;
        // text and video objects are never null, so types 0 and 3 always produce a message.
        if (mediaObject == null) {
            return null;
        }
        return message;
    }

    private TextObject getTextObj(Bundle bundle) {
        TextObject textObject = new TextObject();
        textObject.text = bundle.getString("key_wb_text");
        return textObject;
    }

    private VideoSourceObject getVideoObj(Bundle bundle) {
        VideoSourceObject videoSourceObject = new VideoSourceObject();
        String path = bundle.getString("key_wb_video_url");
        // An empty path leaves videoPath unset, but the object is still returned, so a video share
        // goes ahead.
        if (!TextUtils.isEmpty(path)) {
            videoSourceObject.videoPath = Uri.fromFile(new File(path));
        }
        // The cover reuses the key_wb_local_img path, but unlike the thumbnail case it is not
        // checked for existence.
        if (bundle.containsKey("key_wb_local_img")) {
            String imgPath = bundle.getString("key_wb_local_img");
            if (!TextUtils.isEmpty(imgPath)) {
                videoSourceObject.coverPath = Uri.fromFile(new File(imgPath));
            }
        }
        return videoSourceObject;

    }

    private WebpageObject getWebPageObj(Bundle bundle) {
        WebpageObject webpageObject = new WebpageObject();
        webpageObject.identify = k.b();
        webpageObject.actionUrl = bundle.getString("key_wb_web_url");
        // A missing thumbnail file makes the whole web page object null, so the share stops.
        if (addTitleSummaryAndThumb(webpageObject, bundle))
            return null;

        return webpageObject;
    }

    private void initShareLister(ShareBean shareInfo) {

        // Success passes 0 as the type, while cancel and failure both go through shareError with
        // different messages and only when the activity is still set; each path ends with onFinal.
        wbShareCallback = new WbShareCallback() {
            @Override
            public void onWbShareSuccess() {
                if (shareCallback != null) {
                    shareCallback.shareSuccess(0);
                    shareCallback.onFinal();
                }
            }

            @Override
            public void onWbShareCancel() {
                if (shareCallback != null && activity != null) {
                    shareCallback.shareError("取消");
                    shareCallback.onFinal();
                }
            }

            @Override
            public void onWbShareFail() {
                if (shareCallback != null && activity != null) {
                    shareCallback.shareError("失败");
                    shareCallback.onFinal();
                }
            }
        };
    }

    /**
     * Both an empty path and a path to a nonexistent file send the same error to the callback and
     * return true, so calling this reports an error rather than only testing the path.
     */
    private boolean notFoundFile(String path) {
        if (TextUtils.isEmpty(path)) {
            if (shareCallback != null)
                shareCallback.shareError("未找到分享图片");
            return true;
        } else if (!new File(path).exists()) {
            if (shareCallback != null)
                shareCallback.shareError("未找到分享图片");

            return true;
        }
        return false;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHandler != null)
            shareHandler.doResultIntent(data, wbShareCallback);
    }

    public void share(SocialShareCallback shareCallback, ShareBean shareInfo) {
        WeiboMultiMessage message;
        // The callback is stored first so that errors reported while building the message reach
        // this caller.
        this.shareCallback = shareCallback;
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("");
        } else {
            if (!WbSdk.isWbInstall(activity)) {
                if (shareCallback != null) {
                    shareCallback.shareError("微博未安装");
                }
                return;
            }
            initShareLister(shareInfo);
            // A new handler is created and registered on every share, replacing the one
            // onActivityResult used for the previous share.
            shareHandler = new WbShareHandler(activity);
            shareHandler.registerApp();
            message = getShareMessage(shareInfo.getParams());
            // A null message means an error was already reported or the type was unknown, so
            // nothing is sent.
            if (message == null) {
                return;
            }
        }
        shareHandler.shareMessage(message, false);
    }

    /**
     * Runs the same checks and setup as the bundle form, but sends the caller's message as given.
     */
    public void share(SocialShareCallback shareCallback, WeiboMultiMessage message) {
        this.shareCallback = shareCallback;
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("");
        } else {
            if (!WbSdk.isWbInstall(activity)) {
                if (shareCallback != null) {
                    shareCallback.shareError("微博未安装");
                }
                return;
            }
            initShareLister(null);
            shareHandler = new WbShareHandler(activity);
            shareHandler.registerApp();
        }
        shareHandler.shareMessage(message, false);
    }


}
