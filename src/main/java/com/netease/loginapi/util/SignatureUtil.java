/*
 * Asks NELoginJni for the signature digest bytes and returns them as uppercase hex; an Integer
 * result is thrown as a runtime URSException carrying that code, and null or any other type of
 * result as code -16.
 */
package com.netease.loginapi.util;

import android.content.Context;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.expose.URSException;

public class SignatureUtil {

    public static byte[] HEX_DIGITS = "0123456789ABCDEF".getBytes();

    public static String getSignatureMd5(Context applicationContext) {
        Object result = NELoginJni.getSignatureMd5Bytes(applicationContext.getApplicationContext(),
                NEConfig.isAllowMultipleSignatures());

        if (result != null) {
            if (result.getClass().isArray()) {
                return bytesToHex((byte[]) result);
            } else if (result instanceof Integer) {
                int code = ((Integer) result).intValue();
                throw URSException.ofRuntime(code, "Get signature failed:" + code);
            }
        }

        throw URSException.ofRuntime(-16, "Signature result is null");
    }

    public static String bytesToHex(byte[] bytes) {
        final int len = bytes.length;
        byte[] buffer = new byte[len * 2];
        for (int i = 0; i < len; ++i) {
            // The mask after the shift removes sign extension: byte 0xAB is -85, -85 >> 4 is -6,
            // and -6 & 0x0F is 10, giving "A", then 0x0B gives "B", so the pair is "AB".
            buffer[2 * i] = HEX_DIGITS[bytes[i] >> 4 & 0x0F/* 先取高4位 */];
            buffer[2 * i + 1] = HEX_DIGITS[bytes[i] & 0x0F/* 再取低4位 */];
        }

        return new String(buffer);
    }
}
