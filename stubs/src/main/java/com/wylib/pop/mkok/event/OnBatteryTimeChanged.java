// Stand-in for the outside popup library (com.wylib.pop): the charging-time event its power popup shows.
package com.wylib.pop.mkok.event;

public class OnBatteryTimeChanged {
    /** Charging time in whole minutes, as the sender formats it. */
    private final String minutes;

    private OnBatteryTimeChanged(String minutes) {
        this.minutes = minutes;
    }

    public static OnBatteryTimeChanged a(String minutes) {
        return new OnBatteryTimeChanged(minutes);
    }

    public String getMinutes() {
        return minutes;
    }
}
