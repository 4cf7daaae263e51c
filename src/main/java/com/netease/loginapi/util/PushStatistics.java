/*
 * Finds a global IPv6 address by walking every network interface and keeping addresses whose
 * interface matches the current transport: a name containing "wlan" while Wi-Fi is active, any
 * other name otherwise. hasIpv6Address turns that into a yes or no, and formatIpv6Host wraps an
 * IPv6 literal in square brackets so it can be used as a host.
 */
package com.netease.loginapi.util;

import android.text.TextUtils;
import android.util.Log;

import com.netease.loginapi.URSdk;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

public class PushStatistics {
    /**
     * 获取IPV6网络地址
     */
    public static String getIpv6Address() {
        try {
            boolean isWifi = DeviceUtil.isWifiConnected(URSdk.getContext());
            Log.i("", "-------- start check --------" + "wifi:" + isWifi);
            String ipResult = null;
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                Log.i("", "uuuuu: start: " + "NetworkInterface" + ": "
                        + intf.getName());

                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    Log.i("", "...: getip:  " + inetAddress.getHostAddress());

                    // Loopback, site-local and link-local addresses are skipped, so an fe80::
                    // address is never chosen.
                    if (inetAddress instanceof Inet6Address
                            && !inetAddress.isLoopbackAddress()
                            && !inetAddress.isSiteLocalAddress()
                            && !inetAddress.isLinkLocalAddress()) {
                        if (isWifi && intf.getName().toLowerCase().contains("wlan")
                                || (!isWifi && !intf.getName().toLowerCase().contains("wlan"))) {
                            // Later matches overwrite earlier ones, so the last matching address
                            // found wins.
                            ipResult = inetAddress.getHostAddress();
                        }

                        Log.i("", "IPV6>>>>>:  " + inetAddress.getHostAddress() + "....result:" + ipResult);


                    }
                }
            }
            return ipResult;
        } catch (Exception ex) {
            Log.e("IP Address", ex.toString());
        }
        // Any exception during the scan gives null, the same result as finding no address.
        return null;
    }

    public static String formatIpv6Host(boolean ipV6, String input) {
        // A null or empty input is returned as it is.
        if (TextUtils.isEmpty(input)) {
            return input;
        } else if (ipV6 && input.contains(":")) {
            if (!input.startsWith("[")) {
                input = "[" + input;
            }
            if (!input.endsWith("]")) {
                input = input + "]";
            }
        }

        return input;
    }

    public static boolean hasIpv6Address() {
        String ipv6 = getIpv6Address();
        return !TextUtils.isEmpty(ipv6);
    }
}
