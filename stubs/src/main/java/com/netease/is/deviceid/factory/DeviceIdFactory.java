/*
 * Stand-in for the device-id SDK's id factory, which reads ids through its native library (not
 * available): the local id is the platform's ANDROID_ID; no Wi-Fi id can be read, so it is "".
 */
package com.netease.is.deviceid.factory;

import android.content.Context;
import android.provider.Settings;

public class DeviceIdFactory {
    private final Context context;

    public DeviceIdFactory(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public String getLocalId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getWifiId() {
        return "";
    }
}
