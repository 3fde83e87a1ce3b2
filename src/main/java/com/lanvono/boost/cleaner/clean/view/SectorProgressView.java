/*
 * Draws a pie gauge. setPercent clamps the value, updates the accessibility description and
 * requests a redraw. onDraw paints a light full circle, then a filled sector over it.
 */
package com.lanvono.boost.cleaner.clean.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie chart: a full circle with a sector for the share in use, starting at twelve o'clock.
 */
public class SectorProgressView extends View {
    private final Paint mBackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private int mPercent;

    public SectorProgressView(Context context) {
        this(context, null);
    }

    public SectorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mBackPaint.setColor(Color.parseColor("#B3E5FC"));
        mSectorPaint.setColor(Color.parseColor("#FF7043"));
    }

    /**
     * percent runs from 0 to 100; values outside are clamped.
     */
    public void setPercent(int percent) {
        mPercent = Math.max(0, Math.min(100, percent));
        setContentDescription(mPercent + "%");
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Uses the smaller padded side so the circle stays round and fits. It is anchored to the
        // top-left padding, not centred.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        mOval.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + size, getPaddingTop() + size);
        canvas.drawOval(mOval, mBackPaint);
        // -90 degrees is twelve o'clock and the sweep runs clockwise, so 25 percent sweeps 90
        // degrees and ends at three o'clock. The true argument joins the arc to the centre to make
        // a sector.
        canvas.drawArc(mOval, -90, mPercent * 360f / 100, true, mSectorPaint);
    }
}
