package com.jalrevan.superclean.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.junk.SizeFormatter;

/**
 * A size shown as a big number and a small unit on one baseline ("356.4" "MB"). setTotalSize
 * counts the shown size up from where it stands to the new total.
 */
public class IncreaseLinearlayout extends LinearLayout {
    private static final long INCREASE_DURATION_MS = 1000;

    private final TextView titleView;
    private final TextView unitView;
    private long shownSize;
    private ValueAnimator increaseAnimator;

    public IncreaseLinearlayout(Context context) {
        this(context, null);
    }

    public IncreaseLinearlayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IncreaseLinearlayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setBaselineAligned(true);
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 36);
        unitView = new TextView(context);
        unitView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(unitView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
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

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public CharSequence getUnit() {
        return unitView.getText();
    }

    /** Counts the shown size up (or down) to totalSize bytes. */
    public void setTotalSize(long totalSize) {
        if (increaseAnimator != null) {
            increaseAnimator.cancel();
        }
        final long from = shownSize;
        final long to = Math.max(0, totalSize);
        increaseAnimator = ValueAnimator.ofFloat(0f, 1f);
        increaseAnimator.setDuration(INCREASE_DURATION_MS);
        increaseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                showSize(from + (long) ((to - from) * f));
            }
        });
        showSize(from);
        increaseAnimator.start();
    }

    private void showSize(long size) {
        shownSize = size;
        String[] parts = SizeFormatter.formatSize(size);
        setTitle(parts[0]);
        setUnit(parts[1]);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (increaseAnimator != null) {
            increaseAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
