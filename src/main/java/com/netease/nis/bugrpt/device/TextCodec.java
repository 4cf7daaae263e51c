package com.netease.nis.bugrpt.device;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Report-body codec. The vendor's cipher is not in the tree; this stand-in XORs the text with
 * the key bytes (no-op for an empty key) and Base64-encodes it, so bodies stay ASCII.
 */
public final class TextCodec {

    public static byte[] keyBytes(String key) {
        return key == null ? new byte[0] : key.getBytes(StandardCharsets.UTF_8);
    }

    public static String convert(byte[] key, String text) {
        if (text == null) return "";
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        if (key != null && key.length > 0) {
            for (int i = 0; i < data.length; i++) data[i] ^= key[i % key.length];
        }
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    public static String revert(byte[] key, String encoded) {
        byte[] data = Base64.decode(encoded, Base64.NO_WRAP);
        if (key != null && key.length > 0) {
            for (int i = 0; i < data.length; i++) data[i] ^= key[i % key.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
