// Stand-in for an outside SDK that no registry serves (the pksmo ad SDK): the report it gives for an ad that showed or finished.
package com.pksmo.lib_ads;

public interface IAdStatisticsCallback {

    enum AdType {AD_NATIVE, AD_BANNER, AD_INTERACTION, AD_REWARD, AD_SPLASH, AD_FULLVIDEO}

    class AdStatisInfo {
        private final AdType adType;
        private final int networkFirmId;
        private final String networkPlacementId;
        private final double ecpm;

        public AdStatisInfo(AdType adType, int networkFirmId, String networkPlacementId, double ecpm) {
            this.adType = adType;
            this.networkFirmId = networkFirmId;
            this.networkPlacementId = networkPlacementId;
            this.ecpm = ecpm;
        }

        public AdType getAdType() {
            return adType;
        }

        public int getNetworkFirmId() {
            return networkFirmId;
        }

        public String getNetworkPlacementId() {
            return networkPlacementId;
        }

        public double getEcpm() {
            return ecpm;
        }
    }
}
