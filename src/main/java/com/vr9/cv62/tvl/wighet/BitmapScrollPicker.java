/*
 * Scales each item's whole bitmap into the slot the base class computes, while dragging, snapping
 * and selection all stay in the base class.
 */
package com.vr9.cv62.tvl.wighet;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The BPM ruler: one bitmap tick per item.
 */
public class BitmapScrollPicker extends ScrollPickerView<Bitmap> {
    /**
     * Reused for every item so that drawing allocates no rectangle.
     */
    private final RectF bounds = new RectF();

    public BitmapScrollPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawItem(Canvas canvas, Bitmap item, float left, float top, float right, float bottom) {
        bounds.set(left, top, right, bottom);
        canvas.drawBitmap(item, null, bounds, null);
    }
}
