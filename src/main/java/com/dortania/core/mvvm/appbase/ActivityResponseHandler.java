/*
 * Callbacks the base screens implement: onInitialize runs once a view model is bound, and request
 * results arrive as ServiceResponse.
 */
package com.dortania.core.mvvm.appbase;

import com.dortania.core.common.response.ServiceResponse;

/**
 * 此接口适用于 BaseActivity、BaseFragment
 */
public interface ActivityResponseHandler {

    // 进行非视图的初始化 在此不需要使用findViewById,setContentView等
    void onInitialize();

    void onRequestSuccess(ServiceResponse result);

    void onRequestError(ServiceResponse errorResult);

    void dismissToast();
}
