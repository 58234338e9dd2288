/*
 * Receives share outcomes from the QQ, Weibo and WeChat helpers; every method is an empty default,
 * so a subclass overrides only the events it needs.
 */
package com.evmedor.ttp_flutter_share.shareHelper.callback;

public abstract class SocialShareCallback {
    public void shareError(final int errorCode, final int subCode) {
    }


    public void shareError(final String msg) {
    }

    public void onCancel() {

    }

    public void shareSuccess(final int type, final int subCode) {
    }

    public void shareSuccess() {

    }

    public void shareSuccess(final int type) {
    }


    public void onFinal() {

    }

}
