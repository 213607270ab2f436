/*
 * Marker event with no fields; its class alone tells subscribers what happened.
 */
package com.jalrevan.superclean.model.events;

public class RefreshWifiListEvent {
}
