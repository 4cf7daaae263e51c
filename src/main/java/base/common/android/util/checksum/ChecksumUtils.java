/*
 * Computes an MD5 digest and renders it as 32 lower-case hex digits.
 */
package base.common.android.util.checksum;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Checksums of downloaded payloads: lower-case hex MD5.
 */
public class ChecksumUtils {
    public static String checksum(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte yields two digits, high nibble first; masking with 0xf drops sign
                // extension, so byte -1 becomes "ff".
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
