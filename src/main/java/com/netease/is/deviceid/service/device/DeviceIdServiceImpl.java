/*
 * Implements DeviceIdService by forwarding both calls to a DeviceIdFactory, which is built once
 * from the context given at construction.
 */
package com.netease.is.deviceid.service.device;

import android.content.Context;

import com.netease.is.deviceid.factory.DeviceIdFactory;

public class DeviceIdServiceImpl implements DeviceIdService {

    Context context;
    DeviceIdFactory factory;

    public DeviceIdServiceImpl(Context context) {
        this.context = context;
        factory = new DeviceIdFactory(context);
    }

    @Override
    public final String getWifiId() {
        return factory.getWifiId();
    }

    @Override
    public final String getLocalId() {
        return factory.getLocalId();
    }
}
