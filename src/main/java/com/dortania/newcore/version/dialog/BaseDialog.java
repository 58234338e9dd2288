/*
 * DialogFragment base that removes the title bar in onCreate and, in onStart, once the dialog
 * window exists, sizes that window from the screen width through the getPadding and getScale
 * hooks.
 */
package com.dortania.newcore.version.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

/**
 * 弹窗基类：宽度为屏幕宽度减去两侧 getPadding()，高度为宽度乘以 getScale()（为 0 时自适应）
 */
public class BaseDialog extends DialogFragment {

    protected int getPadding() {
        return 0;
    }

    protected float getScale() {
        return 0;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels - 2 * getPadding();
        // Example: a 1080-pixel screen with padding 60 gives width 960. A scale of 0.5 gives
        // height 480, while a scale of 0 or less leaves the height to the content.
        int height = getScale() > 0 ? (int) (width * getScale()) : ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(width, height);
    }

    protected int dip2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // which becomes 28.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
