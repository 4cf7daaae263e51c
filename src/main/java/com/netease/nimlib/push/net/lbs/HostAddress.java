/*
 * Splits a "host:port" string, including bracketed IPv6 forms, into public host and port fields.
 */
package com.netease.nimlib.push.net.lbs;

import android.text.TextUtils;

public class HostAddress {

    public String host;
    public int port;

    public HostAddress(String address) {
        if (!TextUtils.isEmpty(address)) {
            // bracketed IPv6 hosts end at ']', others at the first ':'
            int port = address.charAt(0) == '[' ? address.indexOf(']') + 1 : address.indexOf(':');

            if (port >= 0 && port < address.length()) {
                host = address.substring(0, port);
                try {
                    // An unparseable port is printed and leaves port at 0.
                    this.port = Integer.parseInt(address.substring(port + 1));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                this.host = address;
            }
        }
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(host);
    }

    @Override
    public String toString() {
        if (!isValid()) {
            return "INVALID";
        }
        return host + (port > 0 ? (":" + port) : "");
    }
}
