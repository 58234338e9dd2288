/*
 * Draws a full background ring, a progress arc starting at the top, and centered text. setPause
 * and setPercent store their state and call invalidate so that onDraw repaints. The paints are
 * built once, with stroke width and text size scaled by screen density.
 */
package com.dortania.newcore.version.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dortania.core.R;

/**
 * 圆形下载进度：圆环显示百分比，中间为百分比文字，暂停时显示“继续”
 */
public class CircleProgressView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private boolean pause;
    private int percent;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        // A 4 dp stroke: on a density-3 screen the ring is 12 pixels wide.
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(ContextCompat.getColor(context, R.color.update_progress_ring));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.update_accent));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
        textPaint.setColor(ContextCompat.getColor(context, R.color.update_accent));
    }

    public void setPause(boolean pause) {
        this.pause = pause;
        invalidate();
    }

    public void setPercent(int percent) {
        this.percent = percent;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insetting the oval by half the stroke keeps the ring inside the view, since a stroke is
        // centered on its path.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // The sweep runs clockwise from -90 degrees, the top, for 360 × percent / 100 degrees; 25
        // percent gives a 90-degree quarter, and the float constant avoids integer truncation.
        canvas.drawArc(oval, -90, 360f * percent / 100, false, progressPaint);

        String text = pause ? getContext().getString(R.string.update_resume) : percent + "%";
        // Subtracting half of descent plus ascent shifts the baseline so that the middle of the
        // text sits on the vertical center.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, getWidth() / 2f, y, textPaint);
    }
}
