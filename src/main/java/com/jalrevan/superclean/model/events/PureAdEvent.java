/*
 * Carries one CloudConfig.AdCfg and the popup-origin flag, both set once at construction and
 * public for direct reading.
 */
package com.jalrevan.superclean.model.events;

import com.jalrevan.superclean.model.config.CloudConfig;

public class PureAdEvent {
    public final CloudConfig.AdCfg adCfg;
    public final boolean isFromPopup;

    public PureAdEvent(CloudConfig.AdCfg adCfg, boolean isFromPopup) {
        this.adCfg = adCfg;
        this.isFromPopup = isFromPopup;
    }
}
