/*
 * Stand-in for the MSA device-id SDK (not served by any registry): the listener it calls back.
 */
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
