/*
 * Provides an MD5 helper that hashes a string's bytes in the platform default charset and renders
 * the digest as 32 lowercase hex digits; on any failure it logs through SdkLogger and returns
 * null.
 */
package com.netease.loginapi.util;

import java.security.MessageDigest;

public class GslbSorter {
    public static final String TAG = "g";

    /**
     * MD5加密<br/>
     *
     * @param val 需要加密的内容<br/>
     * @return Md5加密后的内容<br/>
     */
    public static String md5(String val) {
        try {
            final byte[] text = val.getBytes();
            final MessageDigest SEC = MessageDigest.getInstance("MD5");
            final byte[] hash = SEC.digest(text);
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < hash.length; ++i) {
                final String s = Integer.toHexString(0xFF & hash[i]);
                // Integer.toHexString drops a leading zero, so byte 0x0a would print as "a"; the
                // padding keeps two digits for each byte.
                if (s.length() < 2) {
                    sb.append("0");
                }
                sb.append(s);
            }
            return sb.toString();
        } catch (final Exception e) {
            SdkLogger.e(GslbSorter.class, -29, e);
        }
        return null;
    }
}
