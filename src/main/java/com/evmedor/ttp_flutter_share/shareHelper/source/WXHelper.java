/*
 * Sends a prepared WeChat request through the WeChat open SDK and reports its result to a
 * SocialShareCallback. The constructor creates the API object and registers the appId with it.
 * share stores the callback, checks that WeChat is installed, registers an observer on MessageBus
 * and then sends the request. The result arrives later as an integer code through MessageBus.send,
 * and the observer maps it to callback methods.
 */
package com.evmedor.ttp_flutter_share.shareHelper.source;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evmedor.ttp_flutter_share.shareHelper.bean.ShareBean;
import com.evmedor.ttp_flutter_share.shareHelper.callback.SocialShareCallback;
import com.evmedor.ttp_flutter_share.shareHelper.observer.Callback;
import com.evmedor.ttp_flutter_share.shareHelper.observer.MessageBus;

public class WXHelper {
    private Activity activity;
    private String appId;
    private IWXAPI api;
    private SocialShareCallback shareCallback;


    public WXHelper(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
        api = WXAPIFactory.createWXAPI(activity, appId);
        api.registerApp(appId);
    }

    /**
     * The observer reads the shareCallback field when a result arrives, so it reports to the most
     * recent share() caller, if it gave one. Each handled code ends with onFinal, and any other
     * code is ignored.
     */
    private void initShareReceiver(ShareBean shareInfo) {
        MessageBus.getInstance().register(new Callback() {
            @Override
            public void excute(int errCode) {
                if (shareCallback == null) {
                    return;
                }
                // 2 success, -2 cancelled, -3 failed
                switch (errCode) {
                    case 2:
                        shareCallback.shareSuccess();

                        shareCallback.onFinal();
                        break;
                    case BaseResp.ErrCode.ERR_USER_CANCEL:
                        shareCallback.onCancel();
                        shareCallback.onFinal();
                        break;
                    case BaseResp.ErrCode.ERR_SENT_FAILED:
                        shareCallback.shareError("分享失败");
                        shareCallback.onFinal();
                        break;
                }

            }
        });
    }

    public void share(SocialShareCallback shareCallback, SendMessageToWX.Req req) {
        this.shareCallback = shareCallback;
        // An empty appId throws before the install check, even when a callback is given.
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("");
        } else {

            // If WeChat is missing, the error goes to the callback and no observer is registered.
            if (!api.isWXAppInstalled()) {
                if (shareCallback != null) {
                    shareCallback.shareError("微信未安装");
                }
                return;
            }
            // The observer is registered before sendReq so that a result delivered through
            // MessageBus has a listener; the share info argument is unused, so null is passed.
            initShareReceiver(null);
            api.sendReq(req);


        }
    }


}
