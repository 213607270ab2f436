/*
 * Filled by DefaultDiscovery.probe and handed to the ViewModel. deviceType holds one of the TYPE_
 * constants, TYPE_OTHER unless the address is this device or the gateway.
 */
package com.jalrevan.superclean.model.wifi;

/**
 * One host found on the local network.
 */
public class HostBean {
    public static final int TYPE_OTHER = 0;
    public static final int TYPE_SELF = 1;
    public static final int TYPE_GATEWAY = 2;

    public String ipAddress;
    /** MAC from the ARP table, null when unknown */
    public String hardwareAddress;
    public int deviceType = TYPE_OTHER;
    /** ms the host took to answer */
    public long responseTime;
}
