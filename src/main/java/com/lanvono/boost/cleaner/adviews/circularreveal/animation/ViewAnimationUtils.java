package com.lanvono.boost.cleaner.adviews.circularreveal.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewParent;

import com.lanvono.boost.cleaner.adviews.circularreveal.widget.RevealFrameLayout;

/**
 * Circular reveal for every API level. The view to reveal must be a child of a RevealFrameLayout,
 * which does the clipping.
 */
public class ViewAnimationUtils {

    /**
     * Returns an animator that grows or shrinks a circle centred at (centerX, centerY), in view's
     * coordinates, from startRadius to endRadius; only the part of view inside it is drawn.
     */
    public static Animator createCircularReveal(View view, int centerX, int centerY, float startRadius, float endRadius) {
        ViewParent parent = view.getParent();
        if (!(parent instanceof RevealFrameLayout)) {
            throw new IllegalArgumentException("View must be inside RevealFrameLayout.");
        }
        final RevealFrameLayout layout = (RevealFrameLayout) parent;
        layout.startReveal(view, centerX, centerY, startRadius);
        ValueAnimator animator = ValueAnimator.ofFloat(startRadius, endRadius);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                layout.setRevealRadius((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                layout.endReveal();
            }
        });
        return animator;
    }
}
