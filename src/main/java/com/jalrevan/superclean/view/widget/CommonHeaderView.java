/*
 * Builds its two children in code: a 48 dp square back icon, then a title whose text comes from
 * the android:text attribute in XML. Taps on the icon reach the OnIconClickListener given to
 * setOnIconClickListener, and the icon image and title color can be changed after construction.
 */
package com.jalrevan.superclean.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalrevan.superclean.wifi.wifibl.R;

/** A page header: a back icon on the left and the title (android:text) beside it. */
public class CommonHeaderView extends LinearLayout {

    /** Hears taps on the header's icon; by default it does nothing. */
    public static abstract class OnIconClickListener {
        /**
         * The class has no abstract method, so callers pass an anonymous subclass and override
         * only onIconClick.
         */
        public void onIconClick(View v) {
        }
    }

    private final ImageView leftIcon;
    private final TextView title;

    public CommonHeaderView(Context context) {
        this(context, null);
    }

    public CommonHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 48 dp converted to pixels is used for both the width and the height of the icon box.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        leftIcon = new ImageView(context);
        // CENTER draws the drawable unscaled in the middle of the 48 dp box, so the touch area can
        // be larger than the image.
        leftIcon.setScaleType(ImageView.ScaleType.CENTER);
        leftIcon.setImageResource(R.drawable.ic_header_back);
        leftIcon.setContentDescription("back");
        addView(leftIcon, new LayoutParams(size, size));
        title = new TextView(context);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(0xFF131515);
        // Only android:text is read from the XML attributes. The TypedArray must be recycled once
        // the text is taken, as the next lines do.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        title.setText(a.getText(0));
        a.recycle();
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnIconClickListener(OnIconClickListener listener) {
        // Passing null clears the click listener. Any other listener receives the view's clicks
        // through a method reference to onIconClick.
        leftIcon.setOnClickListener(listener == null ? null : listener::onIconClick);
    }

    public void setLeftIcon(int resId) {
        leftIcon.setImageResource(resId);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }
}
