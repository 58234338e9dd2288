/*
 * OkHttp interceptor that logs each call's method and URL before it proceeds, and the status code
 * and URL once a response arrives.
 */
package com.dortania.newcore.apm;

import com.dortania.core.common.util.Logger;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 打印上报请求和应答的日志
 */
public class LoggingInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Logger.errorMessage("ApmReportTaskEx", "--request--" + request.method() + " " + request.url());
        // An exception thrown by proceed propagates, so no response line is logged.
        Response response = chain.proceed(request);
        Logger.errorMessage("ApmReportTaskEx", "--response--" + response.code() + " " + request.url());
        return response;
    }
}
