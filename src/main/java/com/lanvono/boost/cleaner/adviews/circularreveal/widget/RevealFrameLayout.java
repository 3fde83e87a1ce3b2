package com.lanvono.boost.cleaner.adviews.circularreveal.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that can clip one child to a circle while a circular reveal runs (see
 * ViewAnimationUtils.createCircularReveal), on every API level.
 */
public class RevealFrameLayout extends FrameLayout {
    private final Path mClipPath = new Path();
    private View mTarget;
    private float mCenterX;
    private float mCenterY;
    private float mRadius;

    public RevealFrameLayout(Context context) {
        super(context);
    }

    public RevealFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts clipping target to a circle centred at (centerX, centerY) in target's coordinates.
     */
    public void startReveal(View target, float centerX, float centerY, float radius) {
        mTarget = target;
        mCenterX = centerX;
        mCenterY = centerY;
        setRevealRadius(radius);
    }

    public void setRevealRadius(float radius) {
        mRadius = radius;
        invalidate();
    }

    /**
     * Stops clipping, so the child is drawn whole again.
     */
    public void endReveal() {
        mTarget = null;
        invalidate();
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        if (child != mTarget) {
            return super.drawChild(canvas, child, drawingTime);
        }
        int state = canvas.save();
        mClipPath.reset();
        mClipPath.addCircle(child.getLeft() + mCenterX, child.getTop() + mCenterY, mRadius, Path.Direction.CW);
        canvas.clipPath(mClipPath);
        boolean result = super.drawChild(canvas, child, drawingTime);
        canvas.restoreToCount(state);
        return result;
    }
}
