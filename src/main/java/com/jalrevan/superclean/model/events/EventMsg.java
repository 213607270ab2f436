/*
 * Carries a single int code in what, fixed at construction; receivers branch on its value.
 */
package com.jalrevan.superclean.model.events;

public class EventMsg {
    public final int what;

    public EventMsg(int what) {
        this.what = what;
    }
}
