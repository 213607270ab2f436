package com.jalrevan.superclean.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

/**
 * Scan ring that turns its drawable round and round. prepare() puts it back at rest; start() turns
 * it until it is detached or prepared again.
 */
public class RotationView extends AppCompatImageView {
    private static final long TURN_DURATION_MS = 1500;

    private ObjectAnimator rotation;

    public RotationView(Context context) {
        super(context);
    }

    public RotationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void prepare() {
        if (rotation != null) {
            rotation.cancel();
        }
        setRotation(0f);
        setVisibility(View.VISIBLE);
    }

    public void start() {
        if (rotation == null) {
            rotation = ObjectAnimator.ofFloat(this, View.ROTATION, 0f, 360f);
            rotation.setDuration(TURN_DURATION_MS);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setRepeatCount(ValueAnimator.INFINITE);
        }
        if (!rotation.isStarted()) {
            rotation.start();
        }
    }

    public boolean isRunning() {
        return rotation != null && rotation.isRunning();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotation != null) {
            rotation.cancel();
        }
        super.onDetachedFromWindow();
    }
}
