/*
 * Converts strings to and from Base64 text, passing the raw bytes through
 * NeteaseMusicUtils.encodeBytes or decodeBytes on the way. Both directions use UTF-8 and NO_WRAP,
 * and both return an empty string for null or empty input.
 */
package com.netease.cloudmusic.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Utils {
    public Base64Utils() {
        super();
    }

    public static String base64Decode(final String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        final byte[] decode = Base64.decode(content, Base64.NO_WRAP);
        return new String(NeteaseMusicUtils.decodeBytes(decode, decode.length), StandardCharsets.UTF_8);
    }

    public static String base64Encode(final String content) {
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        final byte[] bytes = NeteaseMusicUtils.encodeBytes(content.getBytes(StandardCharsets.UTF_8), content.getBytes().length);
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
