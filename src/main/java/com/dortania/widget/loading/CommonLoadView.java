/*
 * Shows one of three states in a vertical, centered stack: a loading GIF, an optional icon and a
 * caption. Callers switch states with startLoad(), loadSuccess(), the noData() overloads and the
 * loadFail() overloads. Each of these sets the child visibilities and the enableClickEvent flag
 * together. Only the failure states turn enableClickEvent on, so a tap on a failure message calls
 * startLoad() and then the registered CommonLoadListener to retry. Empty-data and loading states
 * ignore taps.
 */
package com.dortania.widget.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortania.widget.util.Util;

import pl.droidsonroids.gif.GifImageView;

import weight.ttpc.com.weight.R;

/**
 * 已经添加 图标默认隐藏 加载中 动画
 */
public class CommonLoadView extends LinearLayout implements View.OnClickListener {

    /**
     * 加载故图标
     */
    private ImageView tipNoIcon;
    /**
     * 加载中图标
     */
    private GifImageView tipLoading;
    /**
     * 加载字
     */
    private TextView tipTxt;

    /**
     * When non-empty, noData() shows this in place of R.string.no_data. Both setNoDataStr
     * overloads write it.
     */
    private String noDataStr;//自定义没数据的时候显示的字符

    /**
     * 当前控件是否支持点击刷新功能
     */
    private boolean enableClickEvent = false;

    /**
     * 加载回调接口
     */
    private CommonLoadListener commonLoadListener;

    /**
     * 用于页面显示空数据时的时候显示图标的类型 默认为无图标
     */
    public enum NODATAICON {
        /**NOICON:无图标;FACEICON:真人图标***/
        NOICON, FACEICON
    }

    /**
     * 当前使用点击刷新的上下文
     */
    private Context context;

    public CommonLoadView(Context context) {
        super(context);
        init(context);
    }

    /**
     * 控件初始化
     *
     * @param context
     */
    private void init(Context context) {
        // In a layout preview the method stops here, so the child view fields and context stay
        // null.
        if (isInEditMode()) {
            return;
        }
        this.context = context;
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        // The inflated layout must contain R.id.tipLoading. The icon and text are added after it,
        // so the vertical order is GIF, icon, text.
        LayoutInflater.from(context).inflate(R.layout.common_load_layout, this);
        tipLoading = findViewById(R.id.tipLoading);
        tipNoIcon = new ImageView(context);
        addView(tipNoIcon, new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tipNoIcon.setVisibility(View.GONE);
        tipTxt = new TextView(context);
        LayoutParams layoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = Util.dipTopx(context, 5);
        addView(tipTxt, layoutParams);
        tipTxt.setText("加载中...");
        tipTxt.setTextColor(getResources().getColor(R.color.common_gray));
        tipTxt.setTextSize(12);
        // The whole view is the click target; onClick decides whether a tap counts as a retry.
        setOnClickListener(this);
    }

    /**
     * 数据加载失败时调用,显示失败图标
     */
    public void loadFail(int ico, String tipTxt) {
        // Marks this as a retryable state; onClick fires the listener only while this is true.
        enableClickEvent = true;

        tipNoIcon.setBackgroundResource(ico);

        tipLoading.setVisibility(View.GONE);
        tipNoIcon.setVisibility(View.VISIBLE);
        this.tipTxt.setVisibility(View.VISIBLE);
        this.tipTxt.setText(tipTxt);

        setVisibility(View.VISIBLE);
    }

    /**
     * 数据加载成功
     */
    public void loadSuccess() {
        enableClickEvent = false;
        // A view that is already hidden is left untouched. The flag above is cleared in either
        // case.
        if (getVisibility() == View.VISIBLE) {
            tipLoading.setVisibility(View.GONE);
            tipNoIcon.setVisibility(View.GONE);
            tipTxt.setVisibility(View.GONE);
            setVisibility(View.GONE);
        }
    }

    public void noData(int ico) {
        // The icon is set before noData(), which then makes it visible.
        tipNoIcon.setBackgroundResource(ico);
        noData();

    }

    @Override
    public void onClick(View view) {
        //无数据并且点击事件启动
        if (getVisibility() == View.VISIBLE && tipTxt.getVisibility() == View.VISIBLE) {
            /**
             *    并且监听器不为空的时候
             */
            if (commonLoadListener != null && enableClickEvent) {
                // startLoad() runs before the callback and clears enableClickEvent, so a second
                // tap before the next result does nothing.
                startLoad();
                commonLoadListener.commonLoad();
            }
        }
    }

    public void setCommonLoadListener(CommonLoadListener commonLoadListener) {
        this.commonLoadListener = commonLoadListener;
    }

    public void setNoDataIcon(NODATAICON type) {
        if (type == NODATAICON.NOICON) {
            tipNoIcon.setVisibility(View.GONE);
        } else if (type == NODATAICON.FACEICON) {
            tipNoIcon.setBackgroundResource(R.mipmap.icon_noshow);
        }
    }


    public void setNoDataStr(int strid) {
        // Resolved to a string right away through the stored context.
        noDataStr = context.getResources().getString(strid);
    }


    private boolean showLoadingImg = false;

    public void setShowLoadingImg(boolean showLoadingImg) {
        this.showLoadingImg = showLoadingImg;

        // A true value hides the GIF; startLoad() reads the same flag to decide whether to show
        // it.
        if (showLoadingImg) {
            tipLoading.setVisibility(View.GONE);
            return;
        }
        tipLoading.setVisibility(View.VISIBLE);
    }

    public void setTextColor(int color) {
        this.tipTxt.setTextColor(color);
    }

    public void setTipNoIcon(int resId){
        this.tipNoIcon.setBackgroundResource(resId);
    }

    /**
     * 点击刷新接口
     */
    public interface CommonLoadListener {
        void commonLoad();
    }

    public void startLoad() {
        // Loading is not retryable. The icon and text are hidden so only the GIF, or nothing when
        // showLoadingImg is true, is shown.
        enableClickEvent = false;
        tipNoIcon.setVisibility(View.GONE);
        tipTxt.setVisibility(View.GONE);
        if (showLoadingImg)
            tipLoading.setVisibility(View.GONE);
        else
            tipLoading.setVisibility(View.VISIBLE);
        setVisibility(View.VISIBLE);
    }

    public void setNoDataStr(String str) {
        this.noDataStr = str;
    }

    public CommonLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 数据为空时调用 自定义noData 设置图标显示
     */
    public void noData(String text, boolean hasIcon) {
        // When hasIcon is false, the icon keeps whatever background it already had; noData() still
        // makes it visible.
        if (hasIcon) {
            setNoDataIcon(NODATAICON.FACEICON);
        }
        noData();
        // A null or empty text keeps the caption that noData() picked.
        if (!TextUtils.isEmpty(text))
            tipTxt.setText(text);
    }

    /**
     * 数据为空时调用
     */
    public void noData() {
        // Empty data is not retryable by tap, unlike the loadFail states.
        enableClickEvent = false;
        tipLoading.setVisibility(View.GONE);
        tipNoIcon.setVisibility(View.VISIBLE);
        tipTxt.setVisibility(View.VISIBLE);
        // For example, with noDataStr set to "empty" the caption reads "empty"; with null or "" it
        // falls back to R.string.no_data.
        if (!TextUtils.isEmpty(noDataStr))
            tipTxt.setText(noDataStr);
        else
            tipTxt.setText(R.string.no_data);
        setVisibility(View.VISIBLE);

    }

    /**
     * 数据加载失败时调用,按网络状态显示提示文字
     */
    public void loadFail() {
        enableClickEvent = true;
        tipLoading.setVisibility(View.GONE);
        // This overload hides the icon, while loadFail(int, String) shows one.
        tipNoIcon.setVisibility(View.GONE);
        tipTxt.setVisibility(View.VISIBLE);
        // A reachable network is treated as a timeout and shows tip_network_overtime; otherwise
        // tip_network_error is shown.
        if (Util.isNetworkEnabled(context)) {
            tipTxt.setText(R.string.tip_network_overtime);
        } else {
            tipTxt.setText(R.string.tip_network_error);
        }
        setVisibility(View.VISIBLE);
    }

    /**
     * 数据为空时调用,显示自定义文字
     */
    public void noData(String tipTxt) {
        // noData() runs first, so its default caption is then replaced by tipTxt whatever its
        // value.
        noData();
        this.tipTxt.setText(tipTxt);
    }

    public void noData(int ico, String tipTxt) {
        tipNoIcon.setBackgroundResource(ico);
        noData();
        this.tipTxt.setText(tipTxt);

    }


}
