/*
 * Spins the image with an ObjectAnimator on the rotation property. start always builds a fresh
 * animator after prepare has cancelled any old one and reset the angle to 0.
 */
package com.jalrevan.superclean.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that turns round: prepare sets it upright, start turns it until the view is detached.
 */
public class RotationView extends AppCompatImageView {
    private ObjectAnimator animator;

    public RotationView(Context context) {
        super(context);
    }

    public RotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void prepare() {
        if (animator != null) {
            animator.cancel();
        }
        setRotation(0);
    }

    public void start() {
        prepare();
        // One turn every 1500 ms, linear and repeated without end, so the speed stays steady
        // across repeats.
        animator = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        animator.setDuration(1500);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling leaves the image at whatever angle it had reached; prepare sets it upright
        // again.
        if (animator != null) {
            animator.cancel();
        }
    }
}
