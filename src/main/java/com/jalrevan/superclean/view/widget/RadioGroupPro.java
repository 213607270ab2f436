/*
 * Keeps one RadioButton checked among all descendants, however deeply nested. After inflation,
 * hookButtons walks the tree depth-first and gives every RadioButton the shared childListener. A
 * button already checked in the layout becomes the starting checkedId. A tap that checks a button
 * reaches check(), which unchecks the previous button and reports the new id. The
 * protectFromCheckedChange flag stops the setChecked calls made inside check() from entering it
 * again.
 */
package com.jalrevan.superclean.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose buttons may sit inside nested layouts: exactly one RadioButton among all its descendants is
 * checked, and the listener hears each change of the checked id.
 */
public class RadioGroupPro extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(RadioGroupPro group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener listener;
    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        // Unchecked events are ignored; only a button becoming checked picks the new id. E.g. A
        // (id 3) is checked and the user taps B (id 5): B fires true, check(5) unchecks A with the
        // flag set, and A's false event is dropped here.
        if (protectFromCheckedChange || !isChecked) return;
        check(button.getId());
    };

    public RadioGroupPro(Context context) {
        super(context);
    }

    public RadioGroupPro(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only buttons present when inflation finishes are hooked; buttons added later get no
        // listener.
        hookButtons(this);
    }

    private void hookButtons(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RadioButton) {
                RadioButton button = (RadioButton) child;
                button.setOnCheckedChangeListener(childListener);
                // If several buttons are checked in the layout, the last one found depth-first
                // wins.
                if (button.isChecked()) checkedId = button.getId();
            } else if (child instanceof ViewGroup) {
                hookButtons((ViewGroup) child);
            }
        }
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    /** Checks the button with the id and unchecks the others; the listener hears it when the id changes. */
    public void check(int id) {
        // For the same id, the button's checked state is set again and the listener is not called.
        if (id == checkedId) {
            setButtonChecked(id, true);
            return;
        }
        protectFromCheckedChange = true;
        if (checkedId != View.NO_ID) setButtonChecked(checkedId, false);
        setButtonChecked(id, true);
        protectFromCheckedChange = false;
        // An id that matches no RadioButton still becomes checkedId and is reported.
        checkedId = id;
        if (listener != null) listener.onCheckedChanged(this, id);
    }

    private void setButtonChecked(int id, boolean checked) {
        View view = findViewById(id);
        if (view instanceof RadioButton) {
            // The flag is saved and restored rather than cleared, so when called from check() it
            // stays set for the rest of that method.
            boolean old = protectFromCheckedChange;
            protectFromCheckedChange = true;
            ((RadioButton) view).setChecked(checked);
            protectFromCheckedChange = old;
        }
    }
}
