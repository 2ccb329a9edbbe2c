/*
 * Stand-in for the MSA device-id SDK (not served by any registry): the identifiers it hands out.
 */
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
