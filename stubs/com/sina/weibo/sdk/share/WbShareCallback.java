package com.sina.weibo.sdk.share;

/**
 * Stand-in for the Weibo SDK's WbShareCallback (the Weibo SDK is not served): Weibo's answer to a
 * share.
 */
public interface WbShareCallback {
    void onWbShareSuccess();

    void onWbShareCancel();

    void onWbShareFail();
}
