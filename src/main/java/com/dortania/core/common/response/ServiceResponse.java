/*
 * Generic wrapper for a service call's outcome: a result code, a message, a request code, the
 * typed response body and a TaskToken. A fresh instance starts with result code 90001 and a
 * failure message. It therefore reads as failed until the setters overwrite those values.
 */
package com.dortania.core.common.response;

import com.dortania.core.viewmodel.cache.TaskToken;

import consumer.ttpc.com.httpmodule.bean.HttpCoreResultHeader;

public class ServiceResponse<T> {

    private TaskToken token;
    private int resultCode;//消息码
    /**
     * Payload of type T, null until setResponse is called.
     */
    private T response;
    private HttpCoreResultHeader header;
    private int requestCode;//请求码
    private String message;//服务消息
    private boolean noViewModel;

    private static final int DEFAULT_SERVICE_CODE = 90001;
    private static final String DEFAULT_SERVICE_MESSAGE = "请求失败";

    public ServiceResponse() {
        resultCode = DEFAULT_SERVICE_CODE;
        message = DEFAULT_SERVICE_MESSAGE;
    }

    public T getResponse() {
        return response;
    }

    public TaskToken getToken() {
        return token;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setResponse(T response) {
        this.response = response;
    }

    public void setToken(TaskToken token) {
        this.token = token;
    }

    /**
     * Prints every field plus both default constants, so a response still at its defaults shows
     * 90001 in two places.
     */
    @Override
    public String toString() {
        return "CoreServiceResponse{" +
                "resultCode=" + resultCode +
                ", tokenObj=" + token +
                ", response=" + response +
                ", header=" + header +
                ", requestCode=" + requestCode +
                ", message='" + message + '\'' +
                ", noViewModel=" + noViewModel +
                ", Default_Service_Code=" + DEFAULT_SERVICE_CODE +
                ", Default_Service_Message='" + DEFAULT_SERVICE_MESSAGE + '\'' +
                '}';
    }
}
