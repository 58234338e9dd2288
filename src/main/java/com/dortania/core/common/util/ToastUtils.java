/*
 * Shows centred toasts built from a custom layout. A single static Toast is kept, so a new message
 * cancels and replaces the one on screen. CommonApplicationLike.context must be set before any
 * toast is built.
 */
package com.dortania.core.common.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.dortania.core.R;
import com.dortania.newcore.patchmanager.base.CommonApplicationLike;

/**
 * @功能描述: 消息提示工具
 */

public class ToastUtils {

    private static Toast toast = null;

    /**
     * Cancelling first means rapid calls show only the latest text instead of queueing.
     */
    private static Toast buildToast() {

        if (toast != null) {
            toast.cancel();
            toast = null;
        }

        toast = new Toast(CommonApplicationLike.context);

        LayoutInflater inflater = LayoutInflater.from(CommonApplicationLike.context);
        View v = inflater.inflate(R.layout.ttpc_toast_layout, null, false);
        toast.setView(v);

        return toast;
    }

    /**
     * 默认显示时间，居中显示
     * @param text
     */
    @Deprecated
    public static void showToastWithContext(Context context, String text) {
        // The context argument is ignored, and the application context is used instead.
        showToast(text);
    }

    /**
     * 默认显示时间，居中显示
     * @param text
     */
    public static void showToast(String text) {
        showToastWithDuration(text, Toast.LENGTH_SHORT);
    }

    /**
     * 指定显示时间
     * @param text
     * @param duration
     */
    public static void showToastWithDuration(String text, int duration) {
        // Null or empty text shows nothing and leaves any current toast in place.
        if (TextUtils.isEmpty(text)) return;
        buildToast();
        toast.setText(text);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
