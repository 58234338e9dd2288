/*
 * Carries a request's identity with its response: request code, method name, socket token and the
 * sending view model's id, which ViewModelCache reads to route the response back.
 */
package com.dortania.core.viewmodel.cache;

import socket.SocketToken;

/**
 * 用于接收返回对象时，token，存放接口请求的参数
 *
 */
public class TaskToken {
    /**
     * 请求的usecase值
     */

    public int requestCode;

    /**
     * 请求方法名
     */
    public String methodName;

    /**
     * 发出请求时的viewModel的id
     */
    public String viewModelId;

    /**
     * Socket请求时候保留sessionId
     */
    public SocketToken socketToken;

    @Override
    public String toString() {
        return "TaskToken{" +
                "requestCode='" + requestCode + '\'' +
                ", methodName='" + methodName + '\'' +
                ", viewModelId='" + viewModelId + '\'' +
                ", socketToken=" + socketToken +
                '}';
    }
}
