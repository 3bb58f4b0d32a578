// Stand-in for the MSA SDK, a device's id service that no registry serves: gets the ids.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
