/*
 * Turns paging swipes off by refusing touch events. While noScroll is set, both touch methods
 * return false without calling the superclass, so the pager neither takes a gesture over from its
 * children nor scrolls itself. setCurrentItem still changes the page.
 */
package com.jalrevan.superclean.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** A ViewPager whose swipe can be turned off, so only code changes the page. */
public class NoSlideViewPager extends ViewPager {
    /**
     * Defaults to false, so swiping works until setNoScroll(true) is called.
     */
    private boolean noScroll;

    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !noScroll && super.onTouchEvent(ev);
    }
}
