package com.jalrevan.superclean.view.widget.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;

import com.airbnb.lottie.LottieAnimationView;

/**
 * LottieAnimationView that logs and swallows the errors of a broken or missing animation, so a bad
 * animation file leaves an empty view and not a crash.
 */
public class SafeLottieAnimationView extends LottieAnimationView {
    private static final String TAG = "SafeLottieAnimationView";

    public SafeLottieAnimationView(Context context) {
        super(context);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SafeLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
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
            super.draw(canvas);
        } catch (Exception e) {
            Log.w(TAG, "draw failed", e);
        }
    }
}
