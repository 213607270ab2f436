/*
 * Runs the boost animation as two chained ValueAnimators. scanAnimator drives progress from 0 to 1
 * over the given time, shaking the rocket, updating the countdown text and redrawing the ring arc.
 * When the scan ends normally it starts fling, which lifts the rocket out of view while fading it,
 * hides it and then calls the callback. A cancelled scan skips the fling. Detaching removes both
 * animators' listeners before cancelling, so no callback fires afterwards.
 */
package com.jalrevan.superclean.view.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalrevan.superclean.wifi.wifibl.R;

import app.junk.SizeFormatter;

/**
 * Boost rocket. startRocket(kb, ms) shakes the rocket inside a filling ring for ms milliseconds
 * while the state text counts the memory (in KB) down to zero; then the rocket flies off the top
 * and CleanCallback.rocket_start() is called once.
 */
public class RocketFlingView extends FrameLayout {
    private static final long FLING_DURATION_MS = 600;

    public interface CleanCallback {
        void rocket_start();
    }

    private final ImageView rocket;
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringRect = new RectF();
    private TextView stateView;
    private CleanCallback cleanCallback;
    private ValueAnimator scanAnimator;
    private ValueAnimator flingAnimator;
    private float progress;

    public RocketFlingView(Context context) {
        this(context, null);
    }

    public RocketFlingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RocketFlingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // FrameLayout skips onDraw by default; this turns it on so the ring is drawn.
        setWillNotDraw(false);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        // The same hue as the ring colour with a low alpha, giving a faint track under the
        // progress arc.
        trackPaint.setColor(0x330DDFC4);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(6 * density);
        // Round caps give the ends of the arc rounded tips.
        ringPaint.setStrokeCap(Paint.Cap.ROUND);
        ringPaint.setColor(0xFF0DDFC4);

        rocket = new ImageView(context);
        rocket.setImageResource(R.drawable.ic_boost_rocket);
        // A 72 dp square, centred, so the rocket sits inside the ring.
        int size = (int) (72 * density);
        addView(rocket, new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setProgressStateView(TextView stateView) {
        this.stateView = stateView;
    }

    public void setCleanCallback(CleanCallback cleanCallback) {
        this.cleanCallback = cleanCallback;
    }

    /**
     * @param memoryKb   memory to count down in the state text, in KB
     * @param durationMs how long the rocket shakes before it flies
     */
    public void startRocket(final long memoryKb, int durationMs) {
        // A previous scan is cancelled first; its listener marks itself cancelled and so does not
        // fling.
        if (scanAnimator != null) {
            scanAnimator.cancel();
        }
        // Undoes a previous fling's lift and fade before the shaking starts again.
        rocket.setTranslationY(0f);
        rocket.setAlpha(1f);
        scanAnimator = ValueAnimator.ofFloat(0f, 1f);
        scanAnimator.setDuration(durationMs);
        scanAnimator.setInterpolator(new LinearInterpolator());
        scanAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                // A small side-to-side shake, about 12 swings a second.
                float shake = (float) Math.sin(animation.getCurrentPlayTime() / 40.0) * 3 * getResources().getDisplayMetrics().density;
                // The shake swings up to 3 dp to either side of centre.
                rocket.setTranslationX(shake);
                if (stateView != null) {
                    // Counts down linearly with progress: 204800 KB at progress 0.25 shows 153600
                    // KB, which is multiplied by 1024 and passed to SizeFormatter as bytes.
                    long leftKb = (long) (memoryKb * (1f - progress));
                    stateView.setText(getContext().getString(R.string.boost_scan_state, SizeFormatter.format(leftKb * 1024)));
                }
                // Redraw so onDraw sweeps the arc to the new progress.
                invalidate();
            }
        });
        scanAnimator.addListener(new AnimatorListenerAdapter() {
            // A flag for each start: ValueAnimator calls onAnimationEnd after onAnimationCancel
            // too, so the end callback alone cannot tell a finished scan from a cancelled one.
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The shake offset is cleared on both kinds of end, so the rocket rests centred.
                rocket.setTranslationX(0f);
                if (!cancelled) {
                    fling();
                }
            }
        });
        scanAnimator.start();
    }

    private void fling() {
        // getBottom is the rocket's lower edge within this view, so rising by that amount takes
        // the rocket fully above the top. Before layout getBottom is 0, and the view height is
        // used instead.
        float distance = rocket.getBottom() > 0 ? rocket.getBottom() : getHeight();
        flingAnimator = ValueAnimator.ofFloat(0f, 1f);
        flingAnimator.setDuration(FLING_DURATION_MS);
        // Starts slowly and speeds up, like a launch.
        flingAnimator.setInterpolator(new AccelerateInterpolator());
        final float flyDistance = distance;
        flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                rocket.setTranslationY(-flyDistance * f);
                rocket.setAlpha(1f - f);
            }
        });
        flingAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hidden once the fade is done; the callback then runs once for each completed
                // fling.
                rocket.setVisibility(View.INVISIBLE);
                if (cleanCallback != null) {
                    cleanCallback.rocket_start();
                }
            }
        });
        flingAnimator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by the full stroke width, since half of the stroke lies outside the path. E.g. a
        // 200×300 px view at density 2 has a 12 px stroke, so the radius is 100 − 12 = 88 px.
        float inset = ringPaint.getStrokeWidth();
        float radius = Math.min(getWidth(), getHeight()) / 2f - inset;
        // The view is too small to hold the ring.
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        ringRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        canvas.drawOval(ringRect, trackPaint);
        // The arc starts at twelve o'clock (−90°) and sweeps clockwise by 360° × progress; after
        // the scan the full ring stays drawn.
        canvas.drawArc(ringRect, -90f, 360f * progress, false, ringPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (scanAnimator != null) {
            // Listeners are removed first; otherwise cancelling the fling would fire its
            // onAnimationEnd, hiding the rocket and calling the callback on a detached view.
            scanAnimator.removeAllListeners();
            scanAnimator.cancel();
        }
        if (flingAnimator != null) {
            flingAnimator.removeAllListeners();
            flingAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
