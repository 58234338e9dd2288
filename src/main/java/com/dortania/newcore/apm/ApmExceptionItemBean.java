/*
 * One error entry, nested as ApmExceptionBean.error.
 */
package com.dortania.newcore.apm;

/**
 * 一条异常：完整内容和标题
 */
public class ApmExceptionItemBean {
    public String error;
    public String msg;
}
