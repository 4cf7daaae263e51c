/*
 * Enumerates address families with fixed integer codes and maps each to a HighAvailable address
 * family.
 */
package com.netease.nimlib.push.net.lbs;

import com.netease.nim.highavailable.HighAvailable;

public enum IPVersion {
    IPV4(0),
    IPV6(1),
    ANY(2);

    private int mValue;

    private IPVersion(int value) {
        mValue = value;
    }

    /**
     * Unknown codes fall back to IPV4; e.g. value(7) returns IPV4.
     */
    public static IPVersion value(int i) {
        for (IPVersion addr : values()) {
            if (addr.mValue == i) {
                return addr;
            }
        }
        return IPV4;
    }

    public int getValue() {
        return mValue;
    }

    public HighAvailable.AddressFamily toAddressFamily() {
        switch (this) {
            case IPV6:
                return HighAvailable.AddressFamily.kIPV6;
            // ANY maps to kUnknown, and IPV4 reaches the default branch.
            case ANY:
                return HighAvailable.AddressFamily.kUnknown;
            default:
                return HighAvailable.AddressFamily.kIPV4;
        }
    }
}
