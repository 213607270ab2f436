/*
 * Drives one ValueAnimator from 0 to count and stores its value in swept, from which onDraw
 * derives how many cards are gone and how far along the current one is. setCount must come before
 * startAnim, which reads count to size the run. setCount also resets swept so the full stack shows
 * again. Starting a new run or detaching removes the old listeners before cancelling, so a run
 * that is replaced or aborted never calls onAnimEnd.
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
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

/**
 * Full-screen cover of the notification cleaner: it shows {@link #setCount count} notification
 * cards stacked in the middle and sweeps them away one after another (mode 1: each slides out to
 * the right; any other mode: each fades in place), then calls AnimEndListener.onAnimEnd() once.
 */
public class NCAnimView extends View {
    private static final long CARD_DURATION_MS = 400;

    public interface AnimEndListener {
        void onAnimEnd();
    }

    private final Paint cardPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF card = new RectF();
    private int count;
    private int mode;
    /** 0..count: how many cards have gone; the fraction is the progress of the current one. */
    private float swept;
    private ValueAnimator animator;

    public NCAnimView(Context context) {
        super(context);
        init();
    }

    public NCAnimView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NCAnimView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        cardPaint.setColor(0xFFFFFFFF);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(48 * getResources().getDisplayMetrics().density);
    }

    public void setCount(int count) {
        // A negative count is treated as zero, so the loop and the duration never see one.
        this.count = Math.max(0, count);
        this.swept = 0f;
        invalidate();
    }

    public int getCount() {
        return count;
    }

    public void startAnim(final AnimEndListener listener, int mode) {
        // mode affects only how onDraw moves the current card.
        this.mode = mode;
        if (animator != null) {
            // Listeners go before cancel so the old run's end callback cannot fire.
            animator.removeAllListeners();
            animator.cancel();
        }
        swept = 0f;
        // With count 3 the value runs from 0 to 3 over 1200 ms, one card per 400 ms at a constant
        // rate.
        animator = ValueAnimator.ofFloat(0f, count);
        // At least one card's time, so an empty cover still shows before it ends.
        animator.setDuration(CARD_DURATION_MS * Math.max(1, count));
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                swept = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            // done makes sure the listener is called at most once for this run.
            private boolean done;

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!done) {
                    done = true;
                    if (listener != null) {
                        listener.onAnimEnd();
                    }
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        // Nothing can be laid out until the view has a size.
        if (w == 0 || h == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float cardW = w * 0.8f;
        float cardH = 56 * density;
        float gap = 8 * density;
        float left = (w - cardW) / 2f;
        float top = h / 2f;
        // With count 3 and swept 1.25, gone is 1 and current is 0.25: card 0 is no longer drawn,
        // card 1 is a quarter of the way out, and card 2 waits behind it.
        int gone = (int) swept;
        float current = swept - gone;
        // Cards still to go, newest on top; the top one is the one being swept.
        for (int i = count - 1; i >= gone; i--) {
            // Each later card sits a quarter of a card plus gap lower than the one before, counted
            // from the current card, so the stack moves up as cards leave.
            float y = top + (i - gone) * (cardH + gap) / 4f;
            float dx = 0f;
            int alpha = 230;
            if (i == gone) {
                if (mode == 1) {
                    // In mode 1 the card slides right by that fraction of the width, a quarter of
                    // it at 0.25. In other modes it fades, and at 0.25 the alpha is 230 × 0.75,
                    // about 172.
                    dx = current * w;
                } else {
                    alpha = (int) (230 * (1f - current));
                }
            }
            cardPaint.setAlpha(alpha);
            card.set(left + dx, y, left + dx + cardW, y + cardH);
            canvas.drawRoundRect(card, 8 * density, 8 * density, cardPaint);
        }
        // The number counts cards not yet fully gone: 2 at swept 1.25, and 0 once the run reaches
        // count.
        canvas.drawText(String.valueOf(count - gone), w / 2f, h / 3f, textPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Listeners are removed before cancelling, so a run cut short by detaching does not
            // call onAnimEnd.
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
