/*
 * Draws a 270-degree arc, inset by half the stroke width. While running, each onDraw advances the
 * start angle by 10 degrees and schedules the next frame itself, so the animation loop lives
 * inside drawing.
 */
package com.lanvono.boost.cleaner.antivirus.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc shown while an app is being scanned. It turns only while setRun(true) is in
 * effect.
 */
public class ProgressBarCircularIndeterminate extends View {
    private static final int SWEEP_ANGLE = 270;
    private static final int STEP_ANGLE = 10;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private boolean mRun;
    private int mStartAngle;

    public ProgressBarCircularIndeterminate(Context context) {
        this(context, null);
    }

    public ProgressBarCircularIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
        mPaint.setColor(0xFF1E88E5);
    }

    public void setRun(boolean run) {
        // Redraws only on a change. Invalidating when turning on restarts the frame loop that
        // onDraw keeps going.
        if (mRun != run) {
            mRun = run;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mPaint.getStrokeWidth() / 2;
        mOval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(mOval, mStartAngle, SWEEP_ANGLE, false, mPaint);
        if (mRun) {
            // The modulo keeps the angle within 0..350. After setRun(false) the arc stays at its
            // last angle.
            mStartAngle = (mStartAngle + STEP_ANGLE) % 360;
            postInvalidateOnAnimation();
        }
    }
}
