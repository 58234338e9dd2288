/*
 * Title bar for a web page, with a back button, a close button and a title, padded at the top by
 * the status bar height on KitKat and later. Back runs a custom listener when one is set.
 * Otherwise goBackOrFinish steps back in the attached web view's history, or finishes the hosting
 * Activity when there is no history and notFinishActivity is false. Close finishes the hosting
 * Activity directly and skips the web history.
 */
package com.pelnevo.customer_calculator.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnevo.customer_calculator.R;
import com.pelnevo.customer_calculator.device.DisplayUtils;

/**
 * Description: 标题
 */
public class WebTitleBar extends FrameLayout implements View.OnClickListener {
	private View rootView;
	private TextView closeButton;
	private TextView titleText;
	private ImageView backIcon;
	private View backButton;
	private WebView webView;
	private View.OnClickListener customLeftClick;
	private boolean notFinishActivity;

	public WebTitleBar(Context context) {
		super(context);
		initView(context);
	}

	public WebTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public WebTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	public void setComeNotify(boolean comeNotify) {

	}

	public void setTitle(String title) {
		// Concatenating with an empty string turns a null title into the text "null".
		titleText.setText("" + title);
	}

	public void setWebView(WebView webView) {
		this.webView = webView;
	}

	private void initView(Context context) {
		// Inflated without a parent and added by hand, so the status bar padding applies to this
		// inner root.
		rootView = LayoutInflater.from(context).inflate(R.layout.web_title_bar, null);
		backButton = rootView.findViewById(R.id.btn_left);
		backIcon = rootView.findViewById(R.id.iv_left);
		closeButton = rootView.findViewById(R.id.btn_close);
		titleText = rootView.findViewById(R.id.tv_title);
		addView(rootView);
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		if (!isInEditMode()) {
			// 顶部留出状态栏的高度
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				rootView.setPadding(0, DisplayUtils.INSTANCE.getStatusBarHeight(getContext()), 0, 0);
			}
		}
	}

	public void setCustomLeftClick(OnClickListener customLeftClick) {
		this.customLeftClick = customLeftClick;
	}

	/**
	 * 设置为 true 时 {@link #goBackOrFinish} 不会结束当前 activity
	 */
	public void setNotFinishActivity(boolean notFinishActivity) {
		this.notFinishActivity = notFinishActivity;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_left:
			case R.id.iv_left:
				if (null != customLeftClick) {
					customLeftClick.onClick(v);
					// A custom listener replaces the default back behaviour entirely.
					return;
				} else {
					goBackOrFinish();
				}
				break;
			case R.id.btn_close:
				// Nothing happens when the view's context is not an Activity.
				if (getContext() instanceof Activity) {
					((Activity) getContext()).finish();
				}
				break;
		}
	}

	public void goBackOrFinish() {
		// Without an attached web view the method goes straight to finishing.
		if (webView != null && webView.canGoBack()) {
			webView.goBack();
		} else if (getContext() instanceof Activity) {
			if (!notFinishActivity) {
				((Activity) getContext()).finish();
			}
		}
	}

	public void hideBackIcon() {
		backIcon.setVisibility(GONE);
	}

	public void hideCloseButton() {
		closeButton.setVisibility(GONE);
	}

	public void showCloseButton() {
		closeButton.setVisibility(VISIBLE);
	}

}
