/* Stand-in for the MSA OAID SDK (not served by any registry): only the members this app calls. */
package com.bun.miitmdid.supplier;

public interface IdSupplier {

    String getOAID();

    void shutDown();
}
