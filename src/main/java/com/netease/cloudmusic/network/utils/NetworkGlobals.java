/*
 * Holds one shared, volatile network tag string, initially empty.
 */
package com.netease.cloudmusic.network.utils;

public final class NetworkGlobals {
    public static volatile String currentNetworkTag = "";
}
