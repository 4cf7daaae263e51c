package com.netease.is.deviceid.service.device;

import com.netease.is.deviceid.service.DeviceIdMarker;

/**
 * The marker supertype lets ServiceRegistry keep this service in its untyped slot list.
 */
public interface DeviceIdService extends DeviceIdMarker {

    /**
     * Get local device id
     * 本地Id
     *
     */
    String getLocalId();

    /**
     * 无线网Id
     *
     */
    String getWifiId();
}
