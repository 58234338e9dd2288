/*
 * HttpListener whose only behaviour is toasting the server's message in onError. Being abstract,
 * it is used through subclasses, which may also override onSuccess and onFinal.
 */
package com.dortania.newcore.network;

import com.dortania.core.common.util.ToastUtils;

import consumer.ttpc.com.httpmodule.httpcore.HttpListener;

public abstract class SimpleHttpErrorListener<T, R> implements HttpListener<T, R> {

    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onError(int code, R error, String message) {
        ToastUtils.showToast(message);
    }

    @Override
    public void onFinal() {

    }
}
