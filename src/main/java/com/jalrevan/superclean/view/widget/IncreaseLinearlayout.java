/*
 * Lays out two TextViews side by side, a large number and a smaller unit, with setters for their
 * text, sizes and colors. setTotalSize animates a fraction from 0 to 1, and on each frame formats
 * that fraction of the byte count through SizeFormatter into the two texts.
 */
package com.jalrevan.superclean.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.junk.SizeFormatter;

/**
 * A size shown as a number and its unit side by side; setTotalSize counts up to a size.
 */
public class IncreaseLinearlayout extends LinearLayout {
    private final TextView titleView;
    private final TextView unitView;
    private ValueAnimator animator;

    public IncreaseLinearlayout(Context context) {
        this(context, null);
    }

    public IncreaseLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Bottom gravity lines up the 36 sp number and the 14 sp unit at their lower edges.
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        unitView = new TextView(context);
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(titleView);
        addView(unitView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setUnit(String unit) {
        unitView.setText(unit);
    }

    public void setTitleSize(float sp) {
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setUnitSize(float sp) {
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setUnitColor(int color) {
        unitView.setTextColor(color);
    }

    /**
     * Counts from 0 up to bytes over two seconds, shown as number and unit.
     */
    public void setTotalSize(long bytes) {
        // Cancelling the previous count first keeps two animators from writing the texts at once,
        // and each new count restarts from 0.
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        // ValueAnimator's default accelerate-decelerate interpolator applies, so the count starts
        // and finishes slowly.
        animator.setDuration(2000);
        animator.addUpdateListener(animation -> {
            // Each frame formats bytes times the animated fraction: for 1,000,000 bytes at
            // fraction 0.5 it formats 500,000. The first element of the result is the number and
            // the second is the unit.
            String[] size = SizeFormatter.formatSize((long) (bytes * (float) animation.getAnimatedValue()));
            setTitle(size[0]);
            setUnit(size[1]);
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // After cancel the texts keep the values of the last frame drawn.
        if (animator != null) {
            animator.cancel();
        }
    }
}
