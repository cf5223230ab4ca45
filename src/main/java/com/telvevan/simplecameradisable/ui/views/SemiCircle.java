/*
 * Draws a filled upper half-disc in the primary colour across the view's full width and height.
 */
package com.telvevan.simplecameradisable.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.telvevan.simplecameradisable.R;

/**
 * The upper half of a disc filling the view's width, drawn behind the camera status.
 */
public class SemiCircle extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public SemiCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(ContextCompat.getColor(context, R.color.colorPrimary));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // An oval twice the view's height puts its centre on the bottom edge; a 200 × 100 view
        // gets 0, 0, 200, 200.
        oval.set(0, 0, getWidth(), 2 * getHeight());
        // Sweeps 180° from the left through the top, and useCenter closes the shape into a filled
        // half-disc.
        canvas.drawArc(oval, 180, 180, true, paint);
    }
}
