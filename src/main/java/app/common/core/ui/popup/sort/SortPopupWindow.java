/*
 * Wraps an inflated layout in a focusable popup that sends taps on its four option views to one
 * listener. The constructor makes this window the click handler of every option, and onClick maps
 * the clicked view's id to the matching listener method. The listener may therefore be set after
 * construction, but only clicks that arrive once it is set reach anywhere. The popup never
 * dismisses itself on a choice, so the caller closes it.
 */
package app.common.core.ui.popup.sort;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.jalrevan.superclean.wifi.wifibl.R;

/**
 * Drop-down with four sort options (view_popup_sort_layout): by size, newest first, oldest first,
 * by name. A tap on an option goes to the OnSortSelectedListener.
 */
public class SortPopupWindow extends PopupWindow implements View.OnClickListener {

    private OnSortSelectedListener onSortSelectedListener;

    public SortPopupWindow(View contentView) {
        // The last argument makes the popup focusable, so it takes key and touch input, and both
        // sizes wrap the layout.
        super(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A non-null background, here transparent, lets setOutsideTouchable dismiss the popup on a
        // touch outside it while the layout keeps its own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        contentView.findViewById(R.id.tv_sort_option1).setOnClickListener(this);
        contentView.findViewById(R.id.tv_sort_option2).setOnClickListener(this);
        contentView.findViewById(R.id.tv_sort_option3).setOnClickListener(this);
        contentView.findViewById(R.id.tv_sort_option4).setOnClickListener(this);
    }

    public void setOnSortSelectedListener(OnSortSelectedListener listener) {
        this.onSortSelectedListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps made before a listener is set are dropped silently, and the popup stays open.
        if (onSortSelectedListener == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tv_sort_option1) {
            onSortSelectedListener.onSortBySize();
        } else if (id == R.id.tv_sort_option2) {
            onSortSelectedListener.onSortNewest();
        } else if (id == R.id.tv_sort_option3) {
            onSortSelectedListener.onSortOldest();
        } else if (id == R.id.tv_sort_option4) {
            onSortSelectedListener.onSortByName();
        }
    }

    public interface OnSortSelectedListener {

        void onSortBySize();

        void onSortNewest();

        void onSortOldest();

        void onSortByName();
    }
}
