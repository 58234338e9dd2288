/*
 * Payload serialized into the content field of an APM exception report.
 */
package com.dortania.newcore.apm;

/**
 * 上报的异常内容
 */
public class ApmExceptionBean {
    /**
     * 时间、用户和设备信息
     */
    public String info;
    public String guid;
    public String uid;
    public ApmExceptionItemBean error;
}
