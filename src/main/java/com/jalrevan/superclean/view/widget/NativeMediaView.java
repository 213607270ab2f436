/*
 * A FrameLayout with only the standard constructors and nothing added, giving the ad's media slot
 * its own type in layouts.
 */
package com.jalrevan.superclean.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The slot an ad's image or video is drawn into. */
public class NativeMediaView extends FrameLayout {

    public NativeMediaView(Context context) {
        super(context);
    }

    public NativeMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
