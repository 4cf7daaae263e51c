package com.netease.cloudmusic.utils;

import android.util.Base64;

import com.netease.cloudmusic.common.AppContext;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Encrypts values kept in preferences (device ids) with AES under a key made from the package
 * name, as Base64 text.
 */
public class EncryptUtils {

    public static String encrypt(String content) {
        byte[] bytes = AesUtils.encrypt(content, key());
        return bytes == null ? "" : Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    /**
     * "" when the text is not one that encrypt produced.
     */
    public static String decrypt(String content) {
        try {
            byte[] bytes = AesUtils.decrypt(Base64.decode(content, Base64.NO_WRAP), key());
            return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String key() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(
                    AppContext.getInstance().getPackageName().getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.substring(0, 16);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
