package com.netease.mam.agent.util;

public class HostUtils {

    private final static String LOOPBACK_IP = "127.0.0.1";
    private final static String LOCALHOST_NAME = "localhost";

    public static boolean isLocalHost(String host) {
        return host.equalsIgnoreCase(LOCALHOST_NAME) || host.contains(LOOPBACK_IP);
    }
}
