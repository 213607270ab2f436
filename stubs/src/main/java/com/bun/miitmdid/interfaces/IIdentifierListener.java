// Stand-in for an outside SDK that no registry serves (MSA device-id SDK).
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier idSupplier);
}
