/*
 * A vertical, centred loading panel made of the common_view_load layout's GIF, plus an icon and a
 * text line added in code. showLoadingState shows the panel with only the GIF, or with nothing
 * inside if setShowLoadingImg(false) was called. A click on the panel switches back to the loading
 * state and calls the registered CommonLoadListener. This happens only while the panel and its
 * text are visible and retryEnabled is true.
 */
package com.pelnevo.customer_calculator.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnevo.customer_calculator.R;
import com.pelnevo.customer_calculator.device.DisplayUtils;

import pl.droidsonroids.gif.GifImageView;

/**
 * Description: 通用 加载页面
 */

public class CommonLoadView extends LinearLayout implements View.OnClickListener {

	private GifImageView loadingGif;
	private Context context;
	private TextView loadingText;
	private CommonLoadListener listener;
	private ImageView noDataIcon;
	/**
	 * Remembered so that showLoadingState honours an earlier setShowLoadingImg(false).
	 */
	private boolean hideLoadingImage = false;
	/**
	 * Gates click-to-retry; showLoadingState clears it, so more taps while loading do not call the
	 * listener again.
	 */
	private boolean retryEnabled = false;

	public void setShowLoadingImg(boolean show) {
		this.hideLoadingImage = !show;
		if (hideLoadingImage) {
			loadingGif.setVisibility(GONE);
		} else {
			loadingGif.setVisibility(VISIBLE);
		}
	}

	public enum NoDataIcon {
		NOICON,
		FACEICON
	}

	@Override
	public void onClick(View v) {
		if (getVisibility() == View.VISIBLE && loadingText.getVisibility() == VISIBLE) {
			if (listener != null && retryEnabled) {
				// Switching to the loading state first hides the text, which also stops later
				// clicks from passing the visibility check.
				showLoadingState();
				listener.commonLoad();
			}
		}
	}

	public void setNoDataIcon(NoDataIcon icon) {
		if (icon == NoDataIcon.NOICON) {
			noDataIcon.setVisibility(GONE);
		} else if (icon == NoDataIcon.FACEICON) {
			noDataIcon.setBackgroundResource(R.mipmap.icons_no_data_black);
		}
	}

	public CommonLoadView(Context context) {
		super(context);
		initView(context);
	}

	public CommonLoadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// In the layout editor nothing is inflated, so the child fields stay null there.
		if (isInEditMode()) {
			return;
		}
		this.context = context;
		setGravity(Gravity.CENTER);
		setOrientation(LinearLayout.VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.common_view_load, this);
		loadingGif = findViewById(R.id.image_loading);
		noDataIcon = new ImageView(context);
		addView(noDataIcon, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		noDataIcon.setVisibility(GONE);
		loadingText = new TextView(context);
		LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The gap above the text comes from DisplayUtils.percentToPx with 5.
		layoutParams.topMargin = DisplayUtils.INSTANCE.percentToPx(context, 5f);
		addView(loadingText, layoutParams);
		loadingText.setText("加载中...");
		loadingText.setTextColor(getResources().getColor(R.color.color_grey_white));
		loadingText.setTextSize(12f);
		// The whole panel is its own click target for retry.
		setOnClickListener(this);
	}

	public void setTipNoIcon(int res) {
		noDataIcon.setBackgroundResource(res);
	}

	public void showLoadingState() {
		retryEnabled = false;
		noDataIcon.setVisibility(View.GONE);
		loadingText.setVisibility(GONE);
		if (hideLoadingImage) {
			loadingGif.setVisibility(GONE);
		} else {
			loadingGif.setVisibility(VISIBLE);
		}
		setVisibility(VISIBLE);
	}

	public void setCommonLoadListener(CommonLoadListener listener) {
		this.listener = listener;
	}

	public void setTextColor(int color) {
		loadingText.setTextColor(color);
	}

	public void setNoDataStr(int resId) {
		context.getResources().getString(resId);
	}

	public void setNoDataStr(String str) {
	}

	public interface CommonLoadListener {
		void commonLoad();
	}
}
