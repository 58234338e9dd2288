/*
 * Builds its whole view in code: a vertical, centred LinearLayout with 20 dp padding on a
 * translucent black panel with 8 dp corners. The panel holds a WLoadPointView above a text line
 * that starts hidden. setContent fills that line and shows it only when the text is not empty.
 */
package com.dortania.widget.loading;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortania.widget.util.Util;

/**
 * The loading dialog LoadingDialogManager keeps per activity: the moving dots and an optional
 * line of text on a dark rounded panel.
 */
public class WLoadingDialog extends Dialog {

    private TextView contentTv;

    public WLoadingDialog(Activity activity) {
        super(activity);
        // This must come before setContentView, because a window feature cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        int padding = Util.dip2px(activity, 20);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        // The colour is ARGB: alpha 0xCC over black, so the panel is mostly opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(Util.dip2px(activity, 8));
        root.setBackground(background);

        root.addView(new WLoadPointView(activity));
        contentTv = new TextView(activity);
        contentTv.setTextColor(Color.WHITE);
        contentTv.setTextSize(12);
        contentTv.setPadding(0, Util.dip2px(activity, 10), 0, 0);
        contentTv.setVisibility(View.GONE);
        root.addView(contentTv);
        setContentView(root);
        // Without a transparent window background, the dialog's default window frame would draw
        // around the rounded panel.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Empty text hides the text line.
     */
    public void setContent(String content) {
        contentTv.setText(content);
        contentTv.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
    }
}
