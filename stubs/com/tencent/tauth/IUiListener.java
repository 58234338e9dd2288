package com.tencent.tauth;

/**
 * Stand-in for the QQ SDK's IUiListener (the QQ SDK is not served): the answer to a QQ request.
 */
public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
