/*
 * Receives a fetched IP string, or null when none was obtained.
 */
package com.netease.mam.agent.clientip;

public interface IpCallback {
    void onResult(String result);
}
