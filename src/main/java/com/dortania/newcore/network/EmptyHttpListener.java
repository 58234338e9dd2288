/*
 * No-op HttpListener for callers that must pass a listener but ignore every callback, or that
 * subclass it to override only one callback.
 */
package com.dortania.newcore.network;

import consumer.ttpc.com.httpmodule.httpcore.HttpListener;

public class EmptyHttpListener<T, R> implements HttpListener<T, R> {

    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onError(int code, R error, String message) {

    }

    @Override
    public void onFinal() {

    }
}
