/*
 * Builds its row in code: a 24 dp icon, then a label padded 12 dp away from it. setup stores both
 * icon resources and must run before reset or startRotation, which read them. startRotation turns
 * the icon once over one second with ViewPropertyAnimator, and the end action swaps in the
 * finished icon.
 */
package com.jalrevan.superclean.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One line of the junk scan: an icon and a label. The scan icon turns once on startRotation and then
 * gives way to the finished icon; reset shows the scan icon again.
 */
public class RubbishRotationView extends LinearLayout {
    private final ImageView iconView;
    private final TextView labelView;
    private int finishIconRes;
    private int scanIconRes;

    public RubbishRotationView(Context context) {
        this(context, null);
    }

    public RubbishRotationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(size, size));
        labelView = new TextView(context);
        labelView.setPadding(size / 2, 0, 0, 0);
        addView(labelView);
    }

    public void setup(int finishIconRes, int scanIconRes, String label) {
        this.finishIconRes = finishIconRes;
        this.scanIconRes = scanIconRes;
        labelView.setText(label);
    }

    public void reset() {
        // Cancelling drops the pending end action, so a late swap to the finished icon cannot
        // follow the reset. The angle left mid-turn is then set back to 0.
        iconView.animate().cancel();
        iconView.setRotation(0);
        iconView.setImageResource(scanIconRes);
    }

    public void startRotation() {
        // rotationBy adds to the current angle, so a second call turns the icon from wherever it
        // is.
        iconView.animate().rotationBy(360f).setDuration(1000)
                .withEndAction(() -> iconView.setImageResource(finishIconRes)).start();
    }
}
