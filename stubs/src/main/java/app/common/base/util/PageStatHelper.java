// Stand-in for the page-statistics helper of the analytics SDK (not available): it keeps the page
// it is attached to and reports nothing; no page is ever "skipped" by it.
package app.common.base.util;

import android.app.Activity;
import android.view.View;

import java.lang.ref.WeakReference;

public class PageStatHelper {
    public static final PageStatHelper stateStatistical = new PageStatHelper();

    private WeakReference<Activity> page;
    private int function = -1;

    public void attach(View decorView, Activity activity, int function) {
        this.page = new WeakReference<>(activity);
        this.function = function;
    }

    public boolean isSkipped() {
        return false;
    }

    public void release() {
        page = null;
        function = -1;
    }

    public int getFunction() {
        return function;
    }
}
