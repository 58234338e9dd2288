/*
 * Draws a row of rounded-rectangle dots for a pager. Every slot gets an unselected shape in the
 * normal colour, and one selected shape is drawn on top at a position that can fall between slots.
 * Slot n starts at n times (unselected width + spacing), and the narrower shape is shifted by half
 * the width difference so both shapes share a centre. startDraw sets the dot count, sizes the view
 * from the last slot and redraws, and moveSelectRountRect then slides the selected shape by a
 * fractional page offset. The size and spacing setters only store values, so call them before
 * startDraw.
 */
package com.dortania.widget.autoViewPager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dortania.widget.util.Util;

public class IndicatorView extends View {
    public IndicatorView(Context context) {
        super(context);
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public IndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Spacing and radius are in dp; init converts them to pixels with Util.dip2px.
     */
    public final static int C_SPACE = 8;//选中_未选中_间距
    public final static int C_RADIUS = 4;
    public final static int C_NORMAL_COLOR = 0xFF888888;
    public final static int C_SELECT_COLOR = 0xFFFFFFFF;
    private int cCount, cNormalColor, cSelectColor;//个数，正常_选中_画笔颜色
    private float cSpace;//间距
    private float unselectedRadius = C_RADIUS;
    private float unSelectedRountRectWidth = C_RADIUS;
    private float selectedRadius;
    private float selectedRountRectWidth;
    private Paint normalPaint, selectPaint;
    /**
     * Carries the selected shape from moveSelectRountRect to onDraw, which clamps it in place;
     * until the first move it is an empty rect at the origin.
     */
    private RectF currentRectF = new RectF();


    /**
     * Builds the selected shape for slot n, centred vertically in a band twice the larger radius
     * tall and selectedRadius high. At 2 px per dp with the defaults (radius 8, width 16, spacing
     * 16), slot 2 gives left 64, right 80, top 4 and bottom 12.
     */
    private RectF completeSelectedRountRectPosition(int n) {
        float height = Math.max(selectedRadius * 2, unselectedRadius * 2);
        RectF rectF = new RectF();
        rectF.left = (unSelectedRountRectWidth + cSpace) * n;

        if (unSelectedRountRectWidth > selectedRountRectWidth) {
            // The difference is negative here, so subtracting it moves the narrower selected shape
            // right by half the gap: an unselected width of 20 and a selected width of 16 shift it
            // by 2.
            rectF.left -= (selectedRountRectWidth - unSelectedRountRectWidth) / 2;
        }

        rectF.top = (height - selectedRadius) / 2;
        rectF.right = rectF.left + selectedRountRectWidth;

        rectF.bottom = rectF.top + selectedRadius;
        return rectF;
    }

    private RectF completeUnselectedRountRectPosition(int n) {
        float height = Math.max(selectedRadius * 2, unselectedRadius * 2);
        RectF rectF = new RectF();
        rectF.left = (unSelectedRountRectWidth + cSpace) * n;

        if (selectedRountRectWidth > unSelectedRountRectWidth) {
            // Moves the narrower unselected shape right by half the gap, so its centre matches the
            // selected shape's centre at the same slot.
            rectF.left += (selectedRountRectWidth - unSelectedRountRectWidth) / 2;
        }

        rectF.top = (height - unselectedRadius) / 2;
        rectF.right = rectF.left + unSelectedRountRectWidth;

        rectF.bottom = rectF.top + unselectedRadius;
        return rectF;
    }

    private void init() {
        unselectedRadius = Util.dip2px(getContext(), C_RADIUS);
        unSelectedRountRectWidth = unselectedRadius * 2;
        selectedRadius = unselectedRadius;
        selectedRountRectWidth = unSelectedRountRectWidth;
        cSpace = Util.dip2px(getContext(), C_SPACE);
        cNormalColor = C_NORMAL_COLOR;
        cSelectColor = C_SELECT_COLOR;
        normalPaint = new Paint();
        normalPaint.setAntiAlias(true);
        normalPaint.setColor(cNormalColor);
        selectPaint = new Paint();
        selectPaint.setAntiAlias(true);
        selectPaint.setColor(cSelectColor);
    }

    /**
     * None of the size setters re-measure or invalidate; new values are used by the next startDraw
     * or draw.
     */
    public void setSelectedRadius(float selectedRadius) {
        this.selectedRadius = selectedRadius;
    }

    public void setUnselectedRadius(float unselectedRadius) {
        this.unselectedRadius = unselectedRadius;
    }

    public void setUnSelectedRountRectWidth(float unSelectedRountRectWidth) {
        this.unSelectedRountRectWidth = unSelectedRountRectWidth;
    }

    public void setSelectedRountRectWidth(float selectedRountRectWidth) {
        this.selectedRountRectWidth = selectedRountRectWidth;
    }

    /**
     * Updates the Paint at once, but the new colour appears only on the next draw.
     */
    public void setcNormalColor(int cNormalColor) {
        this.cNormalColor = cNormalColor;
        normalPaint.setColor(cNormalColor);
    }

    public void setcSelectColor(int cSelectColor) {
        this.cSelectColor = cSelectColor;
        selectPaint.setColor(cSelectColor);
    }

    /**
     * 间距
     *
     * @param cSpace
     */
    public void setcSpace(float cSpace) {
        this.cSpace = cSpace;
    }

    /**
     * 开始绘制indicator
     *
     * @param cCount 数量
     */
    public void startDraw(int cCount) {
        this.cCount = cCount;
        computeSize();
        requestLayout();
        invalidate();
    }

    /**
     * 移动选中的矩形~
     *
     * @param position       选中的index
     * @param positionOffset 实际的offset
     */
    public void moveSelectRountRect(int position, float positionOffset) {
        currentRectF = completeSelectedRountRectPosition(position);
        // Adds a fraction of one slot pitch: with a pitch of 32, position 1 and offset 0.5 give
        // left 48 and right 64, halfway between slots 1 and 2.
        currentRectF.left += positionOffset * (unSelectedRountRectWidth + cSpace);
        currentRectF.right = currentRectF.left + selectedRountRectWidth;
        invalidate();
    }

    /**
     * 计算控件的长宽
     */
    private void computeSize() {
        // Width and height come from whichever shape reaches furthest in the last slot; with three
        // default dots at 2 px per dp this gives 80 by 12. onMeasure calls this only when cCount
        // is positive.
        RectF unselectedRightRectF = completeUnselectedRountRectPosition(cCount - 1);//获取最后一个位置
        RectF selectedRightRectF = completeSelectedRountRectPosition(cCount - 1);
        float maxRight = Math.max(selectedRightRectF.right, unselectedRightRectF.right);
        float maxBottom = Math.max(selectedRightRectF.bottom, unselectedRightRectF.bottom);
        // Rounds up so a fractional right or bottom edge is not cut off.
        setMeasuredDimension((int) Math.ceil(maxRight), (int) Math.ceil(maxBottom));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < cCount; i++) {
            RectF rectF = completeUnselectedRountRectPosition(i);
            canvas.drawRoundRect(rectF, unselectedRadius, unselectedRadius, normalPaint);
        }
        // Keeps the selected shape inside the view by shifting it without changing its width, so
        // an offset past the first or last slot pins it to that edge.
        if (currentRectF.left < 0) {
            currentRectF.left = 0;
            currentRectF.right = selectedRountRectWidth;
        } else if (currentRectF.right > getWidth()) {
            currentRectF.right = getWidth();
            currentRectF.left = currentRectF.right - selectedRountRectWidth;
        }
        canvas.drawRoundRect(currentRectF, selectedRadius, selectedRadius, selectPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Once a count is set, the size comes from the dots alone and the parent's measure specs
        // are ignored.
        if (cCount > 0) {
            computeSize();
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
