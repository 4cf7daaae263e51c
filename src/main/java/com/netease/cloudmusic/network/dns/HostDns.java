package com.netease.cloudmusic.network.dns;

import okhttp3.Dns;

/**
 * A Dns that also supplies the device id and a host and url match test.
 */
public interface HostDns extends Dns {
    /**
     * 设备id
     *
     * @return DeviceId
     */
    String getDeviceId();

    boolean matches(String host, String url);

    /** A line describing the resolver, for diagnosis. */
    String getInfo();
}
