/*
 * Builds a request signature by concatenating the token, the filtered parameter pairs in sorted
 * key order, an optional extra string and the token again, then hashing the result and rendering
 * it as uppercase hex.
 */
package com.netease.mam.agent.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Map;

public class SignatureUtil {
    /**
     * Sorting the keys makes the result independent of map order. For
     * {"X-NAPM-B":"2","X-NAPM-A":"1"}, token "T" and a null _enc, the hashed text is
     * "TX-NAPM-A1X-NAPM-B2T". Pairs with an empty key or value are skipped.
     */
    public static String buildSignature(Map<String, String> params, String _token, String _enc) {
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder sb = new StringBuilder();
        sb.append(_token);
        for (String key : keys) {
            String _val = params.get(key);
            if (areNonEmpty(key, _val) && isSignedHeader(key)) {
                sb.append(key).append(_val);
            }
        }
        if (_enc != null) {
            sb.append(_enc);
        }
        sb.append(_token);
        // If the digest is unavailable, digestBytes returns null and toHexUpper then returns null
        // too.
        byte[] sigBytes = digestBytes(sb.toString());
        return toHexUpper(sigBytes);
    }

    private static byte[] digestBytes(String message) {
        try {
            return MessageDigest.getInstance("").digest(message.getBytes());
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    private static boolean isSignedHeader(String headerName) {
        return headerName.startsWith("X-NAPM-") || headerName.startsWith("");
    }


    private static String toHexUpper(byte[] b) {
        if (b == null || b.length == 0) {
            return null;
        }

        StringBuilder sb = new StringBuilder();

        int loop = b.length;
        for (int i = 0; i < loop; i++) {
            // & 0xFF maps negative bytes into 0..255, and single digits get a leading zero: byte
            // 10 gives "a", written as "0A", and byte -1 gives "ff", written as "FF".
            String s = Integer.toHexString(b[i] & 0xFF);
            if (s.length() == 1) {
                sb.append("0");
            }
            sb.append(s.toUpperCase());
        }

        return sb.toString();
    }

    private static boolean areNonEmpty(String one, String another) {
        return one != null && one.length() > 0 && another != null
                && another.length() > 0;
    }
}
