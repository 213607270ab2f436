/*
 * Wraps the calls that load, play and draw a Lottie animation in try/catch blocks that log under
 * TAG, and sets a logging failure listener in every constructor.
 */
package com.jalrevan.superclean.view.widget.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieListener;

/**
 * LottieAnimationView that logs and swallows the errors of a broken or missing animation (Lottie's
 * own view throws them, also when the file fails to load in the background), so a bad animation
 * file leaves an empty view and not a crash.
 */
public class SafeLottieAnimationView extends LottieAnimationView {
    private static final String TAG = "SafeLottieAnimationView";

    /**
     * The listener holds no state, so one static instance serves every view.
     */
    private static final LottieListener<Throwable> LOG_FAILURE = new LottieListener<Throwable>() {
        @Override
        public void onResult(Throwable result) {
            Log.w(TAG, "animation failed to load", result);
        }
    };

    public SafeLottieAnimationView(Context context) {
        super(context);
        // Each constructor sets the listener itself, because none of them calls another.
        setFailureListener(LOG_FAILURE);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFailureListener(LOG_FAILURE);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFailureListener(LOG_FAILURE);
    }

    @Override
    public void setAnimation(int rawRes) {
        try {
            super.setAnimation(rawRes);
        } catch (Exception e) {
            Log.w(TAG, "setAnimation failed", e);
        }
    }

    @Override
    public void setAnimation(String assetName) {
        try {
            super.setAnimation(assetName);
        } catch (Exception e) {
            Log.w(TAG, "setAnimation failed", e);
        }
    }

    @Override
    public void playAnimation() {
        try {
            super.playAnimation();
        } catch (Exception e) {
            Log.w(TAG, "playAnimation failed", e);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // A draw that throws is logged and that frame of this view is dropped; the next redraw
            // calls super.draw again.
            super.draw(canvas);
        } catch (Exception e) {
            Log.w(TAG, "draw failed", e);
        }
    }
}
