// Stand-in for the outside screen-saver library (com.pksmo.locker): the base of the page that the
// library's lock-screen activity shows; the host activity calls these in its own lifecycle.
package com.pksmo.locker.screenSaver.delegate;

import android.app.Activity;
import android.view.View;

public abstract class SSaverActivityDelegate {

    /** Called first, with the lock-screen activity that shows this page. */
    public void attachActivity(Activity activity) {
    }

    /** The page's root view; the host sets it as its content view. */
    public abstract View getContextView();

    /** Called once the content view is set. */
    public void initView(View contentView) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void setShowActType(com.pksmo.locker.b.a type) {
    }

    /** The page reports that the user slid the lock screen away. */
    public void onSlideToClose() {
    }

    /** The page reports that its lock-screen ad was requested. */
    public void onLockScreenAdShow() {
    }
}
