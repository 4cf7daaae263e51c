// Stands in for the MSA device identifier SDK (com.bun.miitmdid), which Maven Central does not serve.
// This machine offers no advertising id: initialisation does nothing and InitSdk reports the
// device as unsupported, so no identifier is ever delivered.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();

    void shutDown();
}
