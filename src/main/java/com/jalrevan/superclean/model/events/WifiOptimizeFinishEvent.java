/*
 * Carries one flag, isAuto, set once when the event is created.
 */
package com.jalrevan.superclean.model.events;

public class WifiOptimizeFinishEvent {
    public final boolean isAuto;

    public WifiOptimizeFinishEvent(boolean isAuto) {
        this.isAuto = isAuto;
    }
}
