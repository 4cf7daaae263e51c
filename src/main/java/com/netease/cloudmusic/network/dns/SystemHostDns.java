/*
 * HostDns backed by the platform resolver. It reports the current user's device id and matches no
 * host.
 */
package com.netease.cloudmusic.network.dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.List;

import androidx.annotation.NonNull;

import device.identity.CurrentUserProvider;

import okhttp3.Dns;

/**
 * SystemDns
 */
public class SystemHostDns implements HostDns {

    @Override
    public String getDeviceId() {
        return CurrentUserProvider.getDeviceId();
    }

    @Override
    public boolean matches(String host, String url) {
        return false;
    }

    @Override
    public String getInfo() {
        return "SystemHostDns(device " + getDeviceId() + ")";
    }

    @NonNull
    @Override
    public List<InetAddress> lookup(@NonNull String host) throws UnknownHostException {
        // Any failure other than UnknownHostException is rethrown as one, with the host and the
        // failure's text in the message. Callers therefore only need to handle
        // UnknownHostException. The original exception is not attached as the cause.
        try {
            return Dns.SYSTEM.lookup(host);
        } catch (UnknownHostException e) {
            throw e;
        } catch (Throwable e) {
            throw new UnknownHostException(host + ", cause :" + e);
        }
    }
}
