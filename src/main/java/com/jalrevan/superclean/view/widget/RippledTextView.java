/*
 * Draws repeating rings from one lazily built animator. The animator's linear 0–1 value is stored
 * in fraction and triggers a redraw. onDraw turns fraction into ring radii and alphas, then lets
 * the text draw on top. stopRipple and detaching cancel the animator, and once it has stopped,
 * onDraw draws no rings.
 */
package com.jalrevan.superclean.view.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Button text with rings that spread from its centre and fade, again and again, once
 * startRipple() runs. The rings are drawn behind the text in the text colour.
 */
public class RippledTextView extends AppCompatTextView {
    /**
     * One full grow-and-fade cycle of a ring, repeated without end.
     */
    private static final long RIPPLE_DURATION_MS = 1500;
    private static final int RING_COUNT = 2;

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator rippleAnimator;
    private float fraction;

    public RippledTextView(Context context) {
        super(context);
        init();
    }

    public RippledTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippledTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void startRipple() {
        // The animator is built once and reused; calling startRipple again while it runs does
        // nothing.
        if (rippleAnimator == null) {
            rippleAnimator = ValueAnimator.ofFloat(0f, 1f);
            rippleAnimator.setDuration(RIPPLE_DURATION_MS);
            rippleAnimator.setInterpolator(new LinearInterpolator());
            rippleAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    fraction = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
        if (!rippleAnimator.isStarted()) {
            rippleAnimator.start();
        }
    }

    public void stopRipple() {
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
        }
        fraction = 0f;
        // Redraw so the rings vanish now: isRippling is false after cancel, so onDraw skips them.
        invalidate();
    }

    public boolean isRippling() {
        return rippleAnimator != null && rippleAnimator.isRunning();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (isRippling()) {
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            // The shorter half-side bounds the radius, so the rings stay inside the view.
            float maxRadius = Math.min(cx, cy);
            for (int i = 0; i < RING_COUNT; i++) {
                // The rings are spread evenly over one cycle: ring i lags i / RING_COUNT behind.
                float f = (fraction + (float) i / RING_COUNT) % 1f;
                ringPaint.setColor(getCurrentTextColor());
                // setAlpha must follow setColor, because setColor replaces the alpha. With
                // fraction 0.3, ring 0 has f 0.3, radius 0.3 × maxRadius and alpha 178; ring 1 has
                // f 0.8 and alpha 51.
                ringPaint.setAlpha((int) (255 * (1f - f)));
                canvas.drawCircle(cx, cy, maxRadius * f, ringPaint);
            }
        }
        // Called after the rings, so the text draws over them.
        super.onDraw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling on detach stops frame callbacks for a view that is gone. A later startRipple
        // restarts the animator, since a cancelled animator no longer counts as started.
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
