// Stands in for the MSA device identifier SDK (com.bun.miitmdid), which Maven Central does not serve.
// This machine offers no advertising id: initialisation does nothing and InitSdk reports the
// device as unsupported, so no identifier is ever delivered.
package com.bun.miitmdid.core;

import android.content.Context;

public final class JLibrary {
    private JLibrary() {
    }

    public static void InitEntry(Context context) {
    }
}
