/*
 * Draws a row of circleCount dots and enlarges one of them, moving the enlarged dot along the row
 * to make a pulsing loading indicator. Each onDraw moves the big dot one step and posts run() 400
 * ms later. run() calls invalidate(), which leads to the next onDraw, so the animation keeps
 * itself going. onDetachedFromWindow removes the pending post to end the loop.
 */
package com.dortania.widget.loading;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.dortania.widget.util.Util;

public class WLoadPointView extends View implements Runnable{

    private Paint paint;

    private float radiusBig;

    private float radiusSmall;

    private float circleBetween;

    private int color = Color.WHITE;

    private int circleCount = 3;

    /**
     * Starts at -1 so the first onDraw moves it to 0.
     */
    private int bigCirclePosition = -1;

    public WLoadPointView(Context context) {
        super(context);
        init();
    }

    public WLoadPointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WLoadPointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        paint = new Paint();
        paint.setColor(color);
        paint.setAntiAlias(true);

        radiusBig = Util.dip2px(getContext(),3.5f);
        radiusSmall = Util.dip2px(getContext(),3f);
        circleBetween = Util.dip2px(getContext(),15f);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops the queued run() so no further invalidate is scheduled after detach.
        handler.removeCallbacks(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Steps -1→0, 0→1, 1→2, then 2 wraps back to 0 for three dots.
        bigCirclePosition=bigCirclePosition==circleCount-1?0:++bigCirclePosition;
        for (int i = 0;i<circleCount;i++){
            if(bigCirclePosition==i){
                // Dots sit circleBetween apart, starting radiusBig from the left edge, and all
                // share the centre line y = radiusBig.
                canvas.drawCircle(circleBetween*i+radiusBig,radiusBig,radiusBig,paint);
            }else {
                canvas.drawCircle(circleBetween*i+radiusBig,radiusBig,radiusSmall,paint);
            }
        }
        // Posts again on every draw, so any extra invalidate also adds another delayed run().
        handler.postDelayed(this,400);
    }

    /**
     * Only runnables are posted, so handleMessage adds nothing.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's specs are ignored. With the defaults the width is (3.5+15)×2 = 37 dp, which
        // ends exactly at the third dot's right edge (30+3.5+3.5). The height is 2×3.5 = 7 dp.
        super.onMeasure(MeasureSpec.makeMeasureSpec((int)Math.ceil((radiusBig+circleBetween)*(circleCount-1)), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec((int) Math.ceil(radiusBig * 2), MeasureSpec.EXACTLY));
    }

    @Override
    public void run() {
        invalidate();
    }
}
