/*
 * Pulses the image's alpha with one ObjectAnimator built lazily. start creates it on first use and
 * runs it if it is not already running, stop cancels it and restores full opacity, and detaching
 * from the window cancels it.
 */
package com.jalrevan.superclean.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image that pulses: its alpha goes from full to faint and back, over and over, once started.
 */
public class AlphaImageAnimView extends AppCompatImageView {
    private static final long PULSE_DURATION_MS = 800;

    private ObjectAnimator pulse;

    public AlphaImageAnimView(Context context) {
        super(context);
    }

    public AlphaImageAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphaImageAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        if (pulse == null) {
            // With REVERSE and INFINITE repeats, alpha goes from 1 to 0.2 in 800 ms and back in
            // another 800 ms, a 1.6 s cycle.
            pulse = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0.2f);
            pulse.setDuration(PULSE_DURATION_MS);
            pulse.setRepeatMode(ValueAnimator.REVERSE);
            pulse.setRepeatCount(ValueAnimator.INFINITE);
        }
        // Skipping start while the pulse runs keeps a repeated start call from snapping the alpha
        // back to 1.
        if (!pulse.isStarted()) {
            pulse.start();
        }
    }

    public void stop() {
        if (pulse != null) {
            pulse.cancel();
        }
        // cancel leaves alpha wherever the pulse stopped, so it is reset here by hand.
        setAlpha(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only cancels, and alpha is not reset here. A later start runs the same animator again
        // from 1.
        if (pulse != null) {
            pulse.cancel();
        }
        super.onDetachedFromWindow();
    }
}
