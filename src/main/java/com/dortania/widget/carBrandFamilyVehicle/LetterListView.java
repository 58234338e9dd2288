package com.dortania.widget.carBrandFamilyVehicle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dortania.widget.util.Util;

/**
 * The side index bar of the brand list: draws its letters top to bottom, one equal cell each, and
 * reports the letter under the finger while touched and once more when the touch ends.
 */
public class LetterListView extends View {

    public interface OnTouchEventInterface {
        /**
         * @param letter   the letter under the finger
         * @param touching false once the finger is lifted
         */
        void OnTouchCharacter(String letter, boolean touching);
    }

    private String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    private OnTouchEventInterface onTouchEventInterface;
    private Paint paint;
    private int touchedIndex = -1;

    public LetterListView(Context context) {
        super(context);
        init();
    }

    public LetterListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(Util.dip2px(getContext(), 11));
    }

    public void setLetters(String[] letters) {
        this.letters = letters;
    }

    public void setOnTouchEventInterface(OnTouchEventInterface onTouchEventInterface) {
        this.onTouchEventInterface = onTouchEventInterface;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (letters.length == 0) return;
        float cellHeight = (float) getHeight() / letters.length;
        Paint.FontMetrics fm = paint.getFontMetrics();
        for (int i = 0; i < letters.length; i++) {
            // Baseline placed so the text is centred in its cell.
            float y = cellHeight * i + cellHeight / 2 - (fm.ascent + fm.descent) / 2;
            canvas.drawText(letters[i], getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (letters.length == 0 || getHeight() == 0) return false;
        int index = (int) (event.getY() / getHeight() * letters.length);
        index = Math.max(0, Math.min(letters.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Reported only when the finger reaches another letter.
                if (index != touchedIndex) {
                    touchedIndex = index;
                    if (onTouchEventInterface != null) {
                        onTouchEventInterface.OnTouchCharacter(letters[index], true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                if (onTouchEventInterface != null) {
                    onTouchEventInterface.OnTouchCharacter(letters[index], false);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
