// Stand-in for the diagnosis SDK's address helpers.
package com.netease.mam.agent.netdiagno.impl;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.regex.Pattern;

public class IpAddressUtil {
    private static final Pattern IPV4 = Pattern.compile(
            "^((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)$");

    public static boolean isIpv4(String host) {
        return host != null && IPV4.matcher(host).matches();
    }

    public static boolean isIpv6(String host) {
        if (host == null || !host.contains(":")) {
            return false;
        }
        String plain = host.startsWith("[") && host.endsWith("]") ? host.substring(1, host.length() - 1) : host;
        return plain.matches("^[0-9a-fA-F:.%a-zA-Z]+$") && plain.indexOf(':') != plain.lastIndexOf(':');
    }

    /** Whether the host name resolves to an IPv6 address first. */
    public static boolean resolvesToIpv6(String host) {
        try {
            return InetAddress.getByName(host) instanceof Inet6Address;
        } catch (Exception e) {
            return false;
        }
    }
}
