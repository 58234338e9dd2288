/*
 * Starts QQ, Weibo or WeChat shares through per-platform helpers using app keys from the Builder,
 * and routes activity results back to those helpers. Each share call creates a fresh helper with
 * the matching key and keeps it in a field, so onActivityResult reaches only helpers made by an
 * earlier share on this instance. The hosting activity must forward its onActivityResult here for
 * QQ and Weibo callbacks. A key left unset stays an empty string.
 */
package com.evmedor.ttp_flutter_share.shareHelper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.evmedor.ttp_flutter_share.shareHelper.bean.ShareBean;
import com.evmedor.ttp_flutter_share.shareHelper.callback.SocialShareCallback;
import com.evmedor.ttp_flutter_share.shareHelper.observer.MessageBus;
import com.evmedor.ttp_flutter_share.shareHelper.source.QQHelper;
import com.evmedor.ttp_flutter_share.shareHelper.source.WBHelper;
import com.evmedor.ttp_flutter_share.shareHelper.source.WXHelper;

/**
 * 微信、QQ、微博分享类
 */

public class ShareHelper {
    QQHelper qqHelper;
    WBHelper wbHelper;
    WXHelper wxHelper;
    private Builder builder;

    public ShareHelper(Builder builder) {
        this.builder = builder;
    }

    /**
     * 通过requestCode判断当前的结果是否来自分享
     *
     * @param requestCode
     * @return
     */
    public boolean isShare(int requestCode, int resultCode, Intent intent) {
        // resultCode is never read; only the request code and the intent extras decide the answer.
        boolean activityResult = false;
        if (requestCode == 10104
                || requestCode == 10103) {
            // QQ分享的请求码
            activityResult = true;
        } else if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // 微博分享通过返回的错误码区分
                int resultCodeToWbRequest = extras.getInt("_weibo_resp_errcode", -1);
                // A missing key yields -1 and so false; for example errcode 1 returns true while 3
                // returns false.
                activityResult = resultCodeToWbRequest == 0
                        || resultCodeToWbRequest == 1
                        || resultCodeToWbRequest == 2;
            }
        }
        return activityResult;
    }

    /**
     * 在对应的activity里,提供一个分发方法
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!isShare(requestCode, resultCode, data)) {
            return;
        }
        // Both helpers receive the result when both exist; each is non-null only after its share
        // method has run on this instance.
        if (wbHelper != null) {
            wbHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (qqHelper != null) {
            qqHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 分享QQ
     *
     * @param activity
     * @param shareBean 分享内容
     * @param callback  回调
     */
    public void shareQQ(Activity activity, ShareBean shareBean, SocialShareCallback callback) {
        // Each call replaces any earlier QQHelper, so a later onActivityResult goes only to the
        // latest one.
        qqHelper = new QQHelper(activity, builder.QQ_SHARE_KEY);
        qqHelper.share(callback, shareBean);
    }

    /**
     * 分享微博
     *
     * @param activity
     * @param message  分享内容
     * @param callback 回调
     */
    public void shareWB(Activity activity, WeiboMultiMessage message, SocialShareCallback callback) {
        wbHelper = new WBHelper(activity, builder.WB_SHARE_KEY);
        wbHelper.share(callback, message);
    }

    /**
     * 分享微信好友或者朋友圈
     *
     * @param activity
     * @param req      分享内容
     * @param callback 回调
     */
    public void shareWx(Activity activity, SendMessageToWX.Req req, SocialShareCallback callback) {
        // Clears the shared MessageBus before the WeChat helper is created; WeChat results are not
        // routed through onActivityResult, which calls only the Weibo and QQ helpers.
        MessageBus.getInstance().removeAll();
        wxHelper = new WXHelper(activity, builder.WX_SHARE_KEY);
        wxHelper.share(callback, req);
    }

    /**
     * Each setter stores one key and returns the same Builder for chaining. The ShareHelper keeps
     * a reference to this Builder and reads the keys when a share starts, so setter calls made
     * after builder() still change the keys that helper uses.
     */
    public static final class Builder {
        private String QQ_SHARE_KEY = "";
        private String WX_SHARE_KEY = "";
        private String WB_SHARE_KEY = "";

        public Builder() {
        }

        /**
         * 设置QQ分享key，如果当前的项目不需要QQ分享可以不调
         *
         * @param QQ_SHARE_KEY QQ分享key
         * @return 构建Builder对象
         */
        public Builder setQQShareKey(String QQ_SHARE_KEY) {
            this.QQ_SHARE_KEY = QQ_SHARE_KEY;
            return this;
        }

        /**
         * 设置微博分享key，如果当前的项目不需要微博分享可以不调
         *
         * @param WB_SHARE_KEY 微博分享key
         * @return 构建Builder对象
         */
        public Builder setWBShareKey(String WB_SHARE_KEY) {
            this.WB_SHARE_KEY = WB_SHARE_KEY;
            return this;
        }

        /**
         * 设置微信分享key，如果当前的项目不需要微信分享可以不调
         *
         * @param WX_SHARE_KEY 微信分享key
         * @return 构建Builder对象
         */
        public Builder setWXShareKey(String WX_SHARE_KEY) {
            this.WX_SHARE_KEY = WX_SHARE_KEY;
            return this;
        }

        public ShareHelper builder() {
            return new ShareHelper(this);
        }

    }


}
