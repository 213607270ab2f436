/*
 * Draws a fixed track arc and, on top of it, a progress arc whose sweep is the progress fraction
 * of the track. Progress is clamped to 0..1 on every set, and animateTo drives setProgress from a
 * ValueAnimator. At most one animation exists, because every new one and every detach goes through
 * cancelAnim first.
 */
package com.jalrevan.superclean.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A 270 degree dial whose arc shows a progress from 0 to 1.
 */
public class CircleProgressView extends View {

    /**
     * Canvas angles run clockwise from three o'clock, so starting at 135 and sweeping 270 ends at
     * 405, that is 45, leaving the 90 degree gap centred at the bottom.
     */
    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float progress;
    private ValueAnimator animator;

    public interface OnAnimListener {
        void onAnimEnd();

        void onProgress(float progress);
    }

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp in pixels: at density 2 the stroke is 24 px. Track and progress share it so the
        // arcs overlap exactly.
        float stroke = 12 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        // The track is white at 0x33 alpha, about 20% opaque, under the opaque white progress arc.
        trackPaint.setColor(0x33FFFFFF);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.WHITE);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        // Out-of-range values are pinned, so 1.3 becomes 1 and -0.2 becomes 0. invalidate then
        // schedules a redraw with the new sweep.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    /**
     * Animates from the current progress to target; the listener hears every step and the end.
     */
    public void animateTo(float target, long durationMs, OnAnimListener listener) {
        // Cancelling first strips the old listeners, so an animation that is replaced never
        // reports onAnimEnd.
        cancelAnim();
        // Starting from the current progress lets a new target continue from where the arc is, and
        // the target is clamped the same way setProgress clamps.
        animator = ValueAnimator.ofFloat(progress, Math.max(0f, Math.min(1f, target)));
        animator.setDuration(durationMs);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            // The listener receives the field after setProgress has clamped it, not the raw
            // animated value.
            setProgress((float) animation.getAnimatedValue());
            if (listener != null) {
                listener.onProgress(progress);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onAnimEnd();
                }
            }
        });
        animator.start();
    }

    /** Stops a running animateTo without calling its listener. */
    public void cancelAnim() {
        if (animator != null) {
            // Listeners go first because cancel would otherwise call onAnimationEnd and so the
            // caller's onAnimEnd.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half of each stroke lies outside the oval's outline, so insetting by the full stroke
        // width keeps the stroke and its round caps inside the view.
        float inset = trackPaint.getStrokeWidth();
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // The progress sweep scales the full track: at 0.5 the arc covers 135 degrees from the
        // start angle.
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * progress, false, progressPaint);
    }
}
