/*
 * Base class for the home list's tool rows. Subclasses supply the texts, icon and state, and start
 * their screen through open with the context they were given at construction.
 */
package com.jalrevan.superclean.model.homeitem;

import android.content.Context;
import android.content.Intent;

/**
 * A tool row of the home list: icon, title, description and button text, a state (WELL: done
 * lately, WARN: needs doing, NORMAL: may be done) and a lock mark. doOpt opens the tool.
 */
public abstract class DefHomeItem implements IHomeItem {

    public enum OptState {
        WELL, WARN, NORMAL
    }

    protected final Context context;

    public DefHomeItem(Context context) {
        this.context = context;
    }

    @Override
    public int getItemType() {
        return TYPE_DEF;
    }

    public abstract int getItemIconResId();

    public abstract CharSequence getItemTitleText();

    public abstract CharSequence getItemDescText();

    public abstract CharSequence getItemBtnText();

    public abstract OptState getOptState();

    public boolean isLock() {
        return false;
    }

    public abstract void doOpt();

    /**
     * Opens a tool screen.
     */
    protected void open(Class<?> activityClass, Intent extras) {
        // A null extras gets a blank Intent. A given Intent is reused and changed in place, and
        // its component is replaced by activityClass.
        Intent intent = extras == null ? new Intent() : extras;
        intent.setClass(context, activityClass);
        // Starting an activity from a non-Activity context, such as the application context, needs
        // FLAG_ACTIVITY_NEW_TASK, or Android refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
