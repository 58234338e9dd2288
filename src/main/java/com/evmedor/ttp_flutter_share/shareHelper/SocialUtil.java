/*
 * Two static helpers for sharing. One checks whether QQ is installed by looking up its package;
 * the other encodes a bitmap as PNG bytes.
 */
package com.evmedor.ttp_flutter_share.shareHelper;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * 分享工具类
 */
public class SocialUtil {
    private static final String QQ_PACKAGE = "com.tencent.mobileqq";

    /**
     * QQ是否安装，从包管理器读取
     */
    public static boolean isQQInstalled(Context context) {
        try {
            context.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * bitmap转为PNG字节数组
     *
     * @param needRecycle 转换后是否回收bitmap
     */
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 does not change the output.
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            // The bitmap is recycled only after compress has read its pixels. The caller must not
            // use bmp after this.
            bmp.recycle();
        }
        return output.toByteArray();
    }
}
