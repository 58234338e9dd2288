package com.evmedor.ttp_flutter_share;

import android.app.Activity;
import android.graphics.Bitmap;

public class ImageLoad {
    /**
     * 加载原始图片（当前为空实现）
     * @param url String,原始图地址
     * @param callBack 图片加载的回调
     */
    public static void loadOriginalImage(Activity activity, String url, IResult<Bitmap> callBack) {

    }

    /**
     * Result回调(如下载图片后的回调)
     */
    public interface IResult<T> {
        /**
         * 返回的结果T
         */
        void onResult(T t);
    }
}
