/*
 * Keeps one committed index, selectedPosition, plus a pixel offset from dragging. onDraw places
 * item i at the centre plus (i - selectedPosition) item heights plus offset. Touch moves change
 * only offset. On release, settle rounds offset to the nearest index and animates offset to that
 * item's exact slot. It then commits the index and zeroes offset together. Listeners hear state
 * changes, raw scroll offsets and the final index.
 */
package com.vr9.cv62.tvl.View;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of items. Dragging scrolls it; on release it settles on the nearest item and
 * reports it. The scroll state is 0 when idle, 1 while dragged and 2 while settling.
 */
public class WheelPicker extends View {
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SCROLLING = 2;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float itemHeight;
    private List<?> data = new ArrayList<>();
    private int selectedPosition;
    /**
     * Positive when dragged down, which moves earlier items toward the centre.
     */
    private float offset;
    private float lastY;
    private OnItemSelectedListener itemSelectedListener;
    private OnWheelChangeListener wheelChangeListener;

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Item spacing is 40 dp and text size is 20 sp, both converted to pixels once here.
        itemHeight = 40 * getResources().getDisplayMetrics().density;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setData(List<?> data) {
        this.data = data;
        invalidate();
    }

    public void setSelectedItemPosition(int position) {
        // Clamps to the data range. With empty data the upper bound is -1, and max then makes it
        // 0.
        selectedPosition = Math.max(0, Math.min(position, data.size() - 1));
        offset = 0;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        itemSelectedListener = listener;
    }

    public void setOnWheelChangeListener(OnWheelChangeListener listener) {
        wheelChangeListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging is reported on a move that starts at offset exactly 0, which is
                // normally the first move of a drag.
                if (offset == 0 && wheelChangeListener != null) {
                    wheelChangeListener.onWheelScrollStateChanged(SCROLL_STATE_DRAGGING);
                }
                // Offset adds up the raw finger travel with no limit; only settle clamps it.
                offset += event.getY() - lastY;
                lastY = event.getY();
                if (wheelChangeListener != null) {
                    wheelChangeListener.onWheelScrolled((int) offset);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                settle();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void settle() {
        // Rounds the dragged distance, in items, to the nearest index and clamps it. Example: with
        // item height 120 px, selectedPosition 5 and offset 250, the target is round(5 - 2.08) =
        // 3.
        int target = Math.max(0, Math.min(Math.round(selectedPosition - offset / itemHeight), data.size() - 1));
        if (wheelChangeListener != null) {
            wheelChangeListener.onWheelScrollStateChanged(SCROLL_STATE_SCROLLING);
        }
        // The end value puts the target on the centre: (5 - 3) × 120 = 240, and onDraw then draws
        // item 3 at centre + (3 - 5) × 120 + 240 = centre.
        ValueAnimator animator = ValueAnimator.ofFloat(offset, (selectedPosition - target) * itemHeight).setDuration(200);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Committing the index also zeroes offset, which leaves the target drawn at the
                // same spot, so nothing jumps. The wheel listener's callbacks run before the item
                // listener.
                setSelectedItemPosition(target);
                if (wheelChangeListener != null) {
                    wheelChangeListener.onWheelSelected(target);
                    wheelChangeListener.onWheelScrollStateChanged(SCROLL_STATE_IDLE);
                }
                if (itemSelectedListener != null) {
                    itemSelectedListener.onItemSelected(WheelPicker.this, data.get(target), target);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = centre + (i - selectedPosition) * itemHeight + offset;
            // Skips items lying more than one item height outside the view.
            if (y < -itemHeight || y > getHeight() + itemHeight) {
                continue;
            }
            // Only an item within half an item height of the centre is drawn white.
            paint.setColor(Math.abs(y - centre) < itemHeight / 2 ? Color.WHITE : Color.GRAY);
            // drawText takes the baseline. Subtracting half of descent plus ascent, where ascent
            // is negative, centres the glyphs on y.
            canvas.drawText(String.valueOf(data.get(i)), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    public interface OnWheelChangeListener {
        void onWheelScrolled(int offset);

        void onWheelSelected(int position);

        void onWheelScrollStateChanged(int state);
    }
}
