/*
 * Maps each measured speed to a dial fraction with toProgress and plays the list as a chain. Each
 * CircleProgressView animation's end callback starts the next index. After the last index, the
 * caller's onAnimEnd runs. Progress ticks pass straight through to the caller's listener.
 */
package com.jalrevan.superclean.view.widget.wifi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.jalrevan.superclean.view.widget.CircleProgressView;

import java.util.List;

/**
 * Speed dial of the speed test. Speeds (bytes per second) are placed on the dial by the marks
 * 0, 128K, 512K, 1M, 5M, 10M, 20M, 50M, 100M bytes/s, evenly spaced, linear between two marks.
 */
public class WifiSpeedLayout extends FrameLayout {

    /**
     * Nine marks make eight segments, each 1/8 of the dial.
     */
    static final long[] MARKS = {0, 128L << 10, 512L << 10, 1L << 20, 5L << 20, 10L << 20, 20L << 20, 50L << 20, 100L << 20};

    static final long SEGMENT_MS = 500;

    private final CircleProgressView progressView;

    public WifiSpeedLayout(Context context) {
        this(context, null);
    }

    public WifiSpeedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressView = new CircleProgressView(context);
        addView(progressView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    /**
     * Swings the dial through the speeds, one segment after another; listener.onAnimEnd runs after
     * the last one.
     */
    public void startSpeedAnim(List<Long> speeds, CircleProgressView.OnAnimListener listener) {
        animateFrom(speeds, 0, listener);
    }

    private void animateFrom(List<Long> speeds, int index, CircleProgressView.OnAnimListener listener) {
        // An empty list ends at once, calling onAnimEnd synchronously.
        if (index >= speeds.size()) {
            if (listener != null) {
                listener.onAnimEnd();
            }
            return;
        }
        // Each entry gets SEGMENT_MS of animation.
        progressView.animateTo(toProgress(speeds.get(index)), SEGMENT_MS, new CircleProgressView.OnAnimListener() {
            @Override
            public void onAnimEnd() {
                animateFrom(speeds, index + 1, listener);
            }

            @Override
            public void onProgress(float progress) {
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        });
    }

    public void resetAnim() {
        progressView.cancelAnim();
        progressView.setProgress(0f);
    }

    static float toProgress(long speed) {
        // Zero or negative speeds sit at the start of the dial.
        if (speed <= 0) {
            return 0f;
        }
        int segments = MARKS.length - 1;
        for (int i = 1; i < MARKS.length; i++) {
            if (speed <= MARKS[i]) {
                // Linear within the segment. 768 KB/s (786432) falls between 512K and 1M: part is
                // 0.5, so progress is (2 + 0.5) / 8 = 0.3125. Exactly 128K gives 0.125.
                float part = (speed - MARKS[i - 1]) / (float) (MARKS[i] - MARKS[i - 1]);
                return (i - 1 + part) / segments;
            }
        }
        // Above 100 MB/s the dial is full.
        return 1f;
    }
}
