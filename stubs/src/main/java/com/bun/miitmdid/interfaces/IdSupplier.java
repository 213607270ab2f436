// Stand-in for an outside SDK that no registry serves (MSA device-id SDK).
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
