/*
 * Builds and shows a title-less confirmation dialog from the dialog_normal_reconfirm layout, with
 * a message, a confirm button and a cancel button. showSimpleDialog and showDialogWithListener
 * both end in buildDialog with an empty cancel text and no cancel callback, so the cancel button
 * keeps the layout's text and only dismisses. Confirm runs its callback, and cancel runs its own
 * only when one is given; both then dismiss. The dialog is already showing when buildDialog
 * returns.
 */
package com.pelnevo.customer_calculator.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.TextView;

import com.pelnevo.customer_calculator.R;

/**
 * 公共提示框;
 */
public class CommonDialog {

    /**
     * 简单提示框
     *
     * @param text             展示给用户的信息
     * @param ok               确定按钮显示的文字
     * @param dialogCallback 点击确定按钮的回调
     */
    public static void showSimpleDialog(final Context activity, String text, String ok, DialogCallback dialogCallback) {
        showDialogWithListener(activity, text, ok, dialogCallback, null);
    }

    public static void showDialogWithListener(Context activity, String text, String ok, DialogCallback dialogCallback, DialogInterface.OnDismissListener onDismissListener) {
        buildDialog(activity, text, ok, "", dialogCallback, null, onDismissListener);
    }

    /**
     * 构建弹窗
     */
    public static void buildDialog(final Context ctx, String tip, String confirmText, String cancelText, final DialogCallback confirmCallback, final DialogCallback cancelCallback, DialogInterface.OnDismissListener onDismissListener) {
        final Dialog dialog = new Dialog(ctx); // 先实例化Dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        LayoutInflater inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE); // 获取LayoutInflater对象
        // 由layout文件创建一个View对象
        View layout = inflater.inflate(R.layout.dialog_normal_reconfirm, null, false);

        TextView title = layout.findViewById(R.id.tv_message);
        TextView confirm = layout.findViewById(R.id.tv_yes);
        TextView cancel = layout.findViewById(R.id.tv_no);

        // 将布局设置给Dialog
        title.setText(tip);
        // An empty cancel text leaves the text defined in the layout.
        if (!TextUtils.isEmpty(cancelText)) {
            cancel.setText(cancelText);
        }
        confirm.setText(confirmText);
        dialog.setContentView(layout);
        if (onDismissListener != null) {
            // The dismiss listener fires for either button, since both end in dismiss.
            dialog.setOnDismissListener(onDismissListener);
        }
        // 点击确定按钮的响应事件
        confirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The callback runs first, so it can still use the open dialog before it is
                // dismissed.
                confirmCallback.onButtonClick(dialog);
                dialog.dismiss();
            }
        });

        dialog.show();

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //点击取消,如果回调接口 null 不会调用
                if (cancelCallback != null) {
                    cancelCallback.onButtonClick(dialog);
                }
                dialog.dismiss();
            }
        });

        // Once, before the first draw, the window is sized to the decor view's measured width and
        // height. The listener then removes itself so later layouts keep that size, and returning
        // false cancels this draw pass so the next one uses the new size.
        dialog.getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(
                new ViewTreeObserver.OnPreDrawListener() {

                    @Override
                    public boolean onPreDraw() {
                        int height = dialog.getWindow().getDecorView().getMeasuredHeight();
                        int width = dialog.getWindow().getDecorView().getMeasuredWidth();
                        dialog.getWindow().setLayout(width, height);
                        dialog.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                        return false;
                    }
                });
        // Replaces the default window background with the dialog_background drawable.
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_background);
    }

    public interface DialogCallback {
        /**
         * 按钮点击回调
         *
         * @param dialog 弹窗对象
         */
        void onButtonClick(Dialog dialog);
    }
}
