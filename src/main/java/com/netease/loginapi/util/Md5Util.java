/*
 * Computes MD5 digests as lowercase hex text, returning null for null text or on any failure.
 */
package com.netease.loginapi.util;

import java.security.MessageDigest;

/**
 * MD5摘要, 小写十六进制
 */
public class Md5Util {
    public static String md5(String text) {
        if (text == null) {
            return null;
        }
        try {
            return md5(text.getBytes("utf-8"));
        } catch (Exception e) {
            return null;
        }
    }

    public static String md5(byte[] bytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] out = digest.digest(bytes);
            StringBuilder sb = new StringBuilder(out.length * 2);
            for (byte b : out) {
                // Masking with 0xF undoes sign extension: byte 0xAB (-85) shifts to -6, masks to
                // 10 and gives 'a', then its low half gives 'b'.
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
