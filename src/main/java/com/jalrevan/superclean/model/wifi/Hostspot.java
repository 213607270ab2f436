package com.jalrevan.superclean.model.wifi;

/**
 * A hotspot entry for WifiContract.WifiMainView.addHotspotItem.
 */
public class Hostspot {
}
