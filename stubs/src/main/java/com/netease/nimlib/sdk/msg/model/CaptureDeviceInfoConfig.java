// Stand-in for the NetEase IM SDK (com.netease.nimlib), not served by any registry this build may use.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

public class CaptureDeviceInfoConfig implements Serializable {
    private final boolean model;
    private final boolean manufacturer;
    private final boolean osVersion;

    public CaptureDeviceInfoConfig(boolean model, boolean manufacturer, boolean osVersion) {
        this.model = model;
        this.manufacturer = manufacturer;
        this.osVersion = osVersion;
    }
}
