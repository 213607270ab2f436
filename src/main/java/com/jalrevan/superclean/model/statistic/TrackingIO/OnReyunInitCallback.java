/*
 * Callback that reports the outcome of an init step through one boolean, isAscribe.
 */
package com.jalrevan.superclean.model.statistic.TrackingIO;

public interface OnReyunInitCallback {
    void onInitResult(boolean isAscribe);
}
