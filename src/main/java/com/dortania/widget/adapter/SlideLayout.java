package com.dortania.widget.adapter;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Scroller;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row of WbaseRecycleAdapter2 that slides left to show its right part. It tells the adapter
 * which row is open and which one is being dragged, so only one row is open at a time.
 */
public class SlideLayout extends ViewGroup {
    private View contentView;
    private View rightView;
    private final Scroller scroller;
    private final int touchSlop;
    private float downX, lastX;
    private boolean open;

    public SlideLayout(Context context) {
        super(context);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * @param content the row itself, as wide as this layout
     * @param right   the part shown when the row slides open
     */
    public void addRChilds(View content, View right) {
        contentView = content;
        rightView = right;
        addView(content);
        addView(right);
    }

    public boolean isOpen() {
        return open;
    }

    public void open() {
        open = true;
        smoothScrollTo(rightView.getMeasuredWidth());
        WbaseRecycleAdapter2 adapter = getAdapter();
        if (adapter != null) {
            adapter.holdOpenItem(this);
        }
    }

    public void close() {
        open = false;
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    private WbaseRecycleAdapter2 getAdapter() {
        ViewParent parent = getParent();
        if (parent instanceof RecyclerView
                && ((RecyclerView) parent).getAdapter() instanceof WbaseRecycleAdapter2) {
            return (WbaseRecycleAdapter2) ((RecyclerView) parent).getAdapter();
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            width = contentView.getMeasuredWidth();
        }
        int height = contentView.getMeasuredHeight();
        // The right part is as tall as the row and takes the width of its layout params.
        rightView.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                0, rightView.getLayoutParams().width),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        contentView.layout(0, 0, width, b - t);
        rightView.layout(width, 0, width + rightView.getMeasuredWidth(), b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // A sideways move past the slop turns the touch into a drag of this row.
                if (Math.abs(ev.getX() - downX) > touchSlop) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                int scrollX = (int) (getScrollX() + lastX - ev.getX());
                scrollTo(Math.max(0, Math.min(rightView.getMeasuredWidth(), scrollX)), 0);
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Past half of the right part the row opens, otherwise it closes.
                if (getScrollX() > rightView.getMeasuredWidth() / 2) {
                    open();
                } else {
                    close();
                }
                WbaseRecycleAdapter2 adapter = getAdapter();
                if (adapter != null && adapter.getScrollingItem() == this) {
                    adapter.setScrollingItem(null);
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A touch on a row closes the row left open elsewhere and marks this row as the one being
     * dragged.
     */
    private void startTouch(MotionEvent ev) {
        downX = lastX = ev.getX();
        scroller.abortAnimation();
        WbaseRecycleAdapter2 adapter = getAdapter();
        if (adapter != null) {
            adapter.setScrollingItem(this);
            if (!open) {
                adapter.closeOpenItem();
            }
        }
    }
}
