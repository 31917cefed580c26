/*
 * Draws A to Z stacked in equal slices of either the preset height or the view's own height, and
 * highlights the touched letter. Touches map the finger's y position to a slice and notify the
 * listener once per change of letter. The highlight clears when the finger lifts or the gesture is
 * cancelled.
 */
package com.belsario.contact.business.contact.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 通讯录右侧字母索引条：按下或滑动到某个字母时通知监听者
 */
public class LetterIndexListView extends View {

    private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

    /**
     * 索引控件高度，由页面按屏幕高度算出；未设置时用控件自身高度
     */
    public int height = 0;

    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**
     * -1 means no highlight. It also makes the first letter touched always count as a change.
     */
    private int choose = -1;// 当前选中的字母
    private Paint paint = new Paint();

    public LetterIndexListView(Context context) {
        super(context);
    }

    public LetterIndexListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetterIndexListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 每个字母所占的高度
     */
    private float getLetterHeight() {
        int h = (height > 0) ? height : getHeight();
        // A height of 520 gives 20 per letter. Before layout with no preset height this is 0.
        return (float) h / LETTERS.length;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float singleHeight = getLetterHeight();
        paint.setAntiAlias(true);
        // Text is 70% of a slice tall, which leaves a gap between letters.
        paint.setTextSize(singleHeight * 0.7f);
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.BLUE : Color.DKGRAY);
            float x = getWidth() / 2 - paint.measureText(LETTERS[i]) / 2;
            // The baseline sits at the bottom of slice i; with 20 per slice, B (i=1) is drawn at
            // y=40.
            canvas.drawText(LETTERS[i], x, singleHeight * (i + 1), paint);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        float singleHeight = getLetterHeight();
        if (singleHeight <= 0) {
            // With a zero slice height the event is consumed before any division takes place.
            return true;
        }
        // y=45 with 20 per slice gives index 2, which is C. Values between -1 and 0 truncate to 0,
        // so a touch just above the top still picks A. Indexes further out fall outside 0 to 25
        // and are ignored below.
        int c = (int) (event.getY() / singleHeight);
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            // 只在字母变化时通知
            if (c != choose && c >= 0 && c < LETTERS.length) {
                choose = c;
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[c]);
                }
                invalidate();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            choose = -1;
            invalidate();
            break;
        default:
            break;
        }
        // Every event is consumed, so the view keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * 字母变化监听
     */
    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }
}
