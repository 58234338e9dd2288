package com.dortania.newcore.apm;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * APM接口
 */
public interface ApmApi {

    /**
     * 上报异常，表单字段 content（异常内容的JSON）和 appid
     */
    @FormUrlEncoded
    @POST("addExceptionEx")
    Call<Object> addExceptionEx(@FieldMap Map<String, String> params);
}
