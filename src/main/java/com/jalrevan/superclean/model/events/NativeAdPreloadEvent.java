/*
 * Carries one AdScene, fixed at construction, to subscribers of this event type.
 */
package com.jalrevan.superclean.model.events;

import lib.app.core.ad.AdScene;

public class NativeAdPreloadEvent {
    public final AdScene adScene;

    public NativeAdPreloadEvent(AdScene adScene) {
        this.adScene = adScene;
    }
}
