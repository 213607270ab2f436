package com.jalrevan.superclean.model.popup;

import android.content.Context;
import android.content.Intent;

import app.logging.core.AppLogger;

/** Decides whether a phone event brings up a popup screen. */
public class PopupManager {
    private static final PopupManager INSTANCE = new PopupManager();
    private boolean popupEnable;

    public static PopupManager getInstance() {
        return INSTANCE;
    }

    public void setPopupEnable(boolean enable) {
        popupEnable = enable;
    }

    public boolean isPopupEnable() {
        return popupEnable;
    }

    /** Starts the popup screen in the intent when popups are on. */
    public boolean requestPopup(Context context, PopupEvent event, Intent intent) {
        if (!popupEnable || intent == null) {
            AppLogger.tag("PopupManager").log("popup %s not shown", event);
            return false;
        }
        intent.putExtra("isFromPopup", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
