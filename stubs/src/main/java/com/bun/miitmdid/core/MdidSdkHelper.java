// Stands in for the MSA device identifier SDK (com.bun.miitmdid), which Maven Central does not serve.
// This machine offers no advertising id: initialisation does nothing and InitSdk reports the
// device as unsupported, so no identifier is ever delivered.
package com.bun.miitmdid.core;

import android.content.Context;

public final class MdidSdkHelper {
    /** The SDK's code for a device that offers no identifier. */
    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
