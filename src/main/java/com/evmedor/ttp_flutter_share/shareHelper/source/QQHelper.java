/*
 * Shares a bundle to QQ or Qzone through the Tencent SDK and turns the SDK listener events into
 * SocialShareCallback calls. The constructor needs a non-empty appId and builds the Tencent
 * instance. share stores the caller's callback, checks that QQ is installed, then builds a fresh
 * listener before starting the share. The host activity must pass its results to onActivityResult,
 * which hands them to Tencent with that listener so the outcome can be reported.
 */
package com.evmedor.ttp_flutter_share.shareHelper.source;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.evmedor.ttp_flutter_share.shareHelper.ShareType;
import com.evmedor.ttp_flutter_share.shareHelper.SocialUtil;
import com.evmedor.ttp_flutter_share.shareHelper.bean.ShareBean;
import com.evmedor.ttp_flutter_share.shareHelper.callback.SocialShareCallback;

public class QQHelper {
    private Activity activity;
    private Tencent tencent;
    private String appId;
    private SocialShareCallback shareCallback;
    private IUiListener shareListener;

    public QQHelper(Activity activity, String appId) {
        this.activity = activity;
        this.appId = appId;
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("must  set appId  value ");
        } else {
            tencent = Tencent.createInstance(appId, activity);
        }

    }

    private void initShareListener(ShareBean shareInfo) {
        // The override replaces the base onComplete, so a completed share reports shareSuccess
        // with the share type's code instead of the no-argument form.
        shareListener = new NormalUIListener(activity, shareCallback) {
            @Override
            public void onComplete(Object response) {
                if (shareCallback != null) {
                    shareCallback.shareSuccess(shareInfo.getType().getType());
                }
            }
        };
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that arrive before any share has built a listener are dropped.
        if (shareListener != null)
            Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    public void share(SocialShareCallback shareCallback, ShareBean info) {
        this.shareCallback = shareCallback;

        // The install check runs before the listener is built, so a missing QQ reports an error
        // and leaves any earlier listener in place.
        if (!SocialUtil.isQQInstalled(activity)) {
            if (shareCallback != null) {
                shareCallback.shareError("QQ未安装");
            }
            return;
        }
        initShareListener(info);
        // Any type other than ShareType.QQ is sent to Qzone.
        if (info.getType() == ShareType.QQ) {
            tencent.shareToQQ(activity, info.getParams(), shareListener);
        } else {
            tencent.shareToQzone(activity, info.getParams(), shareListener);
        }

    }

    private static abstract class NormalUIListener implements IUiListener {
        private SocialShareCallback callback;
        private Context context;

        NormalUIListener(Context context, SocialShareCallback callback) {
            this.context = context;
            this.callback = callback;
        }

        @Override
        public void onCancel() {
            // Cancel is reported only when both a callback and a context were given, and it ends
            // with onFinal.
            if (callback == null || context == null) {
                return;
            }
            callback.onCancel();
            callback.onFinal();

        }

        @Override
        public void onComplete(Object response) {
            if (callback == null || context == null) {
                return;
            }
            callback.shareSuccess();
            callback.onFinal();
        }


        @Override
        public void onError(UiError uiError) {
            if (callback != null) {
                callback.shareError(uiError.errorMessage);
            }

        }

    }
}
