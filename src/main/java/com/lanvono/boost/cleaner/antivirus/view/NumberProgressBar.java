/*
 * Draws a progress line in two colours, with the percentage text placed just past the filled part.
 * setProgress clamps and stores the value and requests a redraw. onMeasure sizes the height from
 * the text size. onDraw lays out the reached line, the text and the unreached line from left to
 * right.
 */
package com.lanvono.boost.cleaner.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A horizontal bar with the percentage written after the filled part, e.g. the upload progress.
 */
public class NumberProgressBar extends View {
    private static final int MAX = 100;

    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke width and text size are given in dp and converted to pixels with the screen
        // density, e.g. 2 dp is 3 px at density 1.5.
        float density = getResources().getDisplayMetrics().density;
        mReachedPaint.setColor(0xFF1E88E5);
        mReachedPaint.setStrokeWidth(2 * density);
        mUnreachedPaint.setColor(0xFFCCCCCC);
        mUnreachedPaint.setStrokeWidth(2 * density);
        mTextPaint.setColor(0xFF1E88E5);
        mTextPaint.setTextSize(12 * density);
    }

    /**
     * progress is a percentage; values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is one and a half text heights plus vertical padding. resolveSize honours an
        // exact or at-most limit from the parent.
        int height = (int) (mTextPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = mProgress + "%";
        float textWidth = mTextPaint.measureText(text);
        float gap = mTextPaint.getTextSize() / 4;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float centerY = getHeight() / 2f;
        // The reached line spans only the width left after the text and a gap on each side, so the
        // text stays inside the right edge. E.g. with 200 px usable, 30 px of text and 4 px gaps,
        // 50% ends at left + 81.
        float reachedEnd = left + (right - left - textWidth - 2 * gap) * mProgress / MAX;
        if (mProgress > 0) {
            canvas.drawLine(left, centerY, reachedEnd, centerY, mReachedPaint);
        }
        // At 0 no reached line is drawn and the text starts at the left edge.
        float textStart = mProgress > 0 ? reachedEnd + gap : left;
        // Shifting by half of descent plus ascent centres the glyphs vertically on centerY.
        canvas.drawText(text, textStart, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = textStart + textWidth + gap;
        if (unreachedStart < right) {
            canvas.drawLine(unreachedStart, centerY, right, centerY, mUnreachedPaint);
        }
    }
}
