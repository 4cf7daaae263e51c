/*
 * Hashes a string's default-charset bytes with MessageDigest and renders the digest as lowercase
 * hex, two characters per byte. It returns null if any step throws, including on a null input.
 */
package com.netease.nimlib.push.net.httpdns.util;

import java.security.MessageDigest;

public class HexDigestUtil {
    public static String digestHex(String value) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("");
            byte[] bytes = messageDigest.digest(value.getBytes());
            StringBuilder sb = new StringBuilder();
            for (byte aByte : bytes) {
                String shaHex = Integer.toHexString(aByte & 0xff);
                // Pads single digits, so byte 0x0a becomes "0a".
                if (shaHex.length() == 1) {
                    sb.append(0);
                }
                sb.append(shaHex);
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
