package com.dortania.newcore.network;

/**
 * Callbacks of one CommonDataLoader request. T is the result type, R the error result type.
 * Every callback does nothing here; override only the ones needed.
 */
public abstract class Listener<T, R> {

    public void onStart() {

    }

    public void onCancel() {

    }

    public void onFinal() {

    }

    public void onResponse(T result) {

    }

    public void onResponse(String key, T result) {

    }

    public void onErrorResponse(int code, R errorResult, String message) {

    }

    public void onErrorResponse(String key, R errorResult, String message) {

    }

    public void onErrorResponse(int code, Throwable e) {

    }

    public void onErrorResponse(String key, Throwable e) {

    }
}
