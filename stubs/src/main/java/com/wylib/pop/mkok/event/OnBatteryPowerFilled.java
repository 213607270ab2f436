// Stand-in for the outside popup library (com.wylib.pop): the charged-amount event its power popup shows.
package com.wylib.pop.mkok.event;

public class OnBatteryPowerFilled {
    /** Charged amount as the sender formats it ("35%" or "no data"). */
    private final String filled;

    private OnBatteryPowerFilled(String filled) {
        this.filled = filled;
    }

    public static OnBatteryPowerFilled a(String filled) {
        return new OnBatteryPowerFilled(filled);
    }

    public String getFilled() {
        return filled;
    }
}
