/*
 * Holds the outcome of a share as a numeric code plus an error message; the constants group
 * failure at 0, cancel at 100, success at 200, missing client apps at 201 to 203 and an initial
 * state at 300.
 */
package com.evmedor.ttp_flutter_share;

public class ShareResult {
    /**
     * 分享结果代码
     */
    public static final int shareResponseTypeFailed = 0;
    public static final int shareResponseTypeCancel = 100;
    public static final int shareResponseTypeSucceed = 200;
    public static final int shareResponseTypeWXUnInstalled = 201;
    public static final int shareResponseTypeQQUnInstalled = 202;
    public static final int shareResponseTypeSinaUnInstalled = 203;
    public static final int shareResponseTypeInit = 300;
    /**
     * 返回的结果代码
     */
    public int code;

    /**
     * 错误信息
     */
    public String errorMessage;

    public ShareResult(int code, String errorMessage) {
        this.code = code;
        this.errorMessage = errorMessage;
    }

}
