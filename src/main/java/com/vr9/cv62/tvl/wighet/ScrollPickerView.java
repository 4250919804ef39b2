/*
 * The view keeps a committed index, selectedPosition, and a pixel offset from it. Dragging changes
 * only the offset, and the item nearest the centre line is derived from both. On release the
 * offset animates to a whole number of items, then setSelectedPosition commits the new index and
 * zeroes the offset, so the picture does not jump. Subclasses supply only drawItem, and onDraw
 * lays out the visible slots and draws the centre line over them. Listeners get onScrollSelect
 * when the centred index changes during a drag and onSelected when the committed index changes.
 */
package com.vr9.cv62.tvl.wighet;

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
 * A horizontal ruler of items that the user drags. The item under the centre line is the
 * selection: onScrollSelect reports it while the ruler moves, onSelected once it settles.
 */
public abstract class ScrollPickerView<T> extends View {
    private final Paint centerPaint = new Paint();
    /**
     * Slot width is 16 dp, for example 32 px at density 2, and every conversion from offset to
     * index divides by it.
     */
    private final float itemWidth;
    private List<T> data = new ArrayList<>();
    private int selectedPosition;
    /**
     * The last index sent to onScrollSelect, so a drag reports each change once rather than on
     * every move event.
     */
    private int scrollPosition;
    /**
     * Pixel shift of the ruler from selectedPosition. It is positive when dragged right, which
     * brings lower indices to the centre.
     */
    private float offset;
    private float lastX;
    /**
     * Holds only the latest animation; touch-down and setSelectedPosition cancel it.
     */
    private ValueAnimator animator;
    private OnSelectedListener listener;

    public ScrollPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemWidth = 16 * getResources().getDisplayMetrics().density;
        centerPaint.setColor(Color.rgb(0xE5, 0x53, 0x3D));
        centerPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    protected abstract void drawItem(Canvas canvas, T item, float left, float top, float right, float bottom);

    public void setData(List<T> data) {
        this.data = data;
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    /** Moves to the position; a change of selection is reported to onSelected at once. */
    public void setSelectedPosition(int position) {
        if (animator != null) {
            animator.cancel();
        }
        offset = 0;
        // An empty list clamps to 0, because min gives -1 and max raises it to 0.
        position = Math.max(0, Math.min(position, data.size() - 1));
        scrollPosition = position;
        // The index is unchanged, but the view still redraws because the offset was just reset;
        // onSelected is not called.
        if (position == selectedPosition) {
            invalidate();
            return;
        }
        selectedPosition = position;
        invalidate();
        if (listener != null) {
            listener.onSelected(this, position);
        }
    }

    /** Scrolls to the position over the given time, then selects it. */
    public void smoothScrollTo(int position, int duration, int x) {
        int target = Math.max(0, Math.min(position, data.size() - 1));
        animateTo(target, duration);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastX = event.getX();
                // Stops a scrolling parent from taking over the horizontal drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getX() - lastX;
                lastX = event.getX();
                int position = centredPosition();
                if (position != scrollPosition) {
                    scrollPosition = position;
                    if (listener != null) {
                        listener.onScrollSelect(position);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearest whole item over 200 ms, and the animation's end commits it.
                animateTo(centredPosition(), 200);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private int centredPosition() {
        // Example: with a width of 32 px, selected 10 and an offset of 70 px, 10 - 2.19 = 7.81,
        // which rounds to 8.
        int position = Math.round(selectedPosition - offset / itemWidth);
        return Math.max(0, Math.min(position, data.size() - 1));
    }

    private void animateTo(int target, int duration) {
        float from = offset;
        // The offset at which the target sits at the centre. For target 8 from selected 10 it is
        // (10 - 8) * 32 = 64 px, and committing 8 with offset 0 then draws the same picture.
        float to = (selectedPosition - target) * itemWidth;
        animator = ValueAnimator.ofFloat(from, to).setDuration(duration);
        animator.addUpdateListener(a -> {
            offset = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            // ValueAnimator calls onAnimationEnd after a cancel as well, so this flag keeps a
            // cancelled snap from committing its target.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (!cancelled) {
                    setSelectedPosition(target);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        // The number of slots that fit in half the width, plus two so that partly visible items at
        // the edges are drawn.
        int half = (int) (centre / itemWidth) + 2;
        // The index window moves by whole items of offset so that it follows the drag.
        for (int i = selectedPosition - half - (int) (offset / itemWidth); i <= selectedPosition + half - (int) (offset / itemWidth); i++) {
            if (i < 0 || i >= data.size()) {
                continue;
            }
            // Places item i's centre (i - selectedPosition) slots from the view centre, shifted by
            // the offset.
            float left = centre + (i - selectedPosition) * itemWidth + offset - itemWidth / 2;
            drawItem(canvas, data.get(i), left, 0, left + itemWidth, getHeight());
        }
        // Drawn after the items so the centre line stays on top.
        canvas.drawLine(centre, 0, centre, getHeight(), centerPaint);
    }

    public interface OnSelectedListener {
        void onScrollSelect(int position);

        void onSelected(ScrollPickerView scrollPickerView, int position);
    }
}
