// Stand-in for the floating ad icon (an overlay window fed by the Tuia ad service): it shows nothing.
package app.clean.core.widget.floatview;

import android.content.Context;
import android.view.View;

public class FloatViewManager {
    private static final FloatViewManager INSTANCE = new FloatViewManager();
    private OnFloatViewClickListener listener;

    public interface OnFloatViewClickListener {
        void onFloatViewClick(View view, String tagId);
    }

    public static FloatViewManager getInstance() {
        return INSTANCE;
    }

    public void setOnFloatViewClickListener(OnFloatViewClickListener listener) {
        this.listener = listener;
    }

    public void show(Context context) {
    }
}
