/*
 * Computes the lowercase hex MD5 of a file's contents by streaming it through a MessageDigest in 8
 * KB chunks and encoding the 16-byte digest as 32 hex characters. A null or missing file, or any
 * read or digest failure, yields null.
 */
package com.netease.cloudmusic.core.checksum;

import com.netease.cloudmusic.utils.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileDigest {

    private static String toHex(byte[] bytes) {
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        char[] chars = new char[bytes.length * 2];
        for(int i = 0; i < bytes.length; ++i) {
            // Masking with 0xFF turns a negative byte into 0..255 so the table index stays valid;
            // e.g. byte 0xAB gives 171, high nibble 10 maps to 'a' and low nibble 11 to 'b'.
            int value = bytes[i] & 0xFF;
            chars[2 * i] = hexDigits[value >>> 4];

            chars[2 * i + 1] = hexDigits[value & 0x0F];
        }

        return new String(chars);
    }

    public static String computeMd5(File file) {
        if (file == null || !file.exists()) {
            return null;
        }

        FileInputStream fis = null;
        try {
            final MessageDigest digest = MessageDigest.getInstance("MD5");
            final byte[] buffer = new byte[8192];
            fis = new FileInputStream(file);
            int len;
            while ((len = fis.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }

            return toHex(digest.digest());
        } catch (NoSuchAlgorithmException | IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(fis);
        }

        return null;
    }
}
