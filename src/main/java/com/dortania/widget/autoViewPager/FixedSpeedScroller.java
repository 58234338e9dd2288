/*
 * Both startScroll overloads call the five-argument Scroller.startScroll with mDuration, so any
 * duration the caller passes is dropped.
 */
package com.dortania.widget.autoViewPager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Put into ViewPager.mScroller so every animated page change takes mDuration, whatever duration
 * the pager asks for.
 */
public class FixedSpeedScroller extends Scroller {
    /**
     * The value is in milliseconds and stays 500 until setmDuration changes it. A change only
     * affects scrolls started after it.
     */
    private int mDuration = 500;

    public FixedSpeedScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    public void setmDuration(int duration) {
        mDuration = duration;
    }
}
