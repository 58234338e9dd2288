/*
 * Pairs a share type with a Bundle of parameters; the protected addParams overloads let subclasses
 * put values only when they carry content.
 */
package com.evmedor.ttp_flutter_share.shareHelper.bean;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmedor.ttp_flutter_share.shareHelper.ShareType;

import java.util.ArrayList;

/**
 * 平台分享数据类
 */
public class ShareBean {
    private ShareType mType;
    Bundle params;

    public ShareBean(ShareType type) {
        mType = type;
        params = new Bundle();
    }


    /**
     * Skips a null bundle, an empty key or an empty value, so an empty string is never stored and
     * any earlier value under that key stays.
     */
    protected static void addParams(Bundle bundle, String key, String value){
        if (bundle != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            bundle.putString(key, value);
        }
    }
    /**
     * An int has no empty case, so zero or negative values are still stored.
     */
    protected static void addParams(Bundle bundle, String key, int value){
        if (bundle != null && !TextUtils.isEmpty(key)) {
            bundle.putInt(key, value);
        }
    }
    /**
     * A null or empty list is skipped.
     */
    protected static void addParams(Bundle bundle, String key, ArrayList<String> value){
        if (bundle != null && !TextUtils.isEmpty(key) && value != null && value.size() != 0) {
            bundle.putStringArrayList(key, value);
        }
    }

    public Bundle getParams() {
        return params;
    }

    public ShareType getType(){
        return mType;
    }

    /**
     * Replaces the whole bundle, dropping values put earlier; passing null makes getParams return
     * null.
     */
    public void setParams(Bundle params) {
        this.params = params;
    }
}
