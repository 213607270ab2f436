/*
 * The constant names also serve as event names in the settings and as preference key suffixes, so
 * renaming one breaks both.
 */
package com.jalrevan.superclean.model.popup;

/** What happened on the phone that may bring up a popup. */
public enum PopupEvent {
    END_CALL,
    POWER_CONNECTED,
    POWER_DISCONNECTED,
    LOW_POWER
}
