/*
 * Reads the status bar height from a platform dimension and converts a share of screen width to
 * pixels.
 */
package com.pelnevo.customer_calculator.device

import android.content.Context

/**
 * 屏幕尺寸工具
 */
object DisplayUtils {

    /**
     * 状态栏高度（px）
     */
    fun getStatusBarHeight(context: Context): Int {
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) context.resources.getDimensionPixelSize(resourceId) else 0
    }

    /**
     * 屏幕宽度的百分比换算为 px
     */
    fun percentToPx(context: Context, percent: Float): Int {
        // Truncates: 1080 px at 33.3 percent gives 359.64, so 359.
        return (context.resources.displayMetrics.widthPixels * percent / 100f).toInt()
    }
}
