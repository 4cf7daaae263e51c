package com.netease.mobsec.deviceid;

public class ConfigCipher
{
    private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
    
    /**
     * Upper and lower case are both accepted. Any other character maps to 0 instead of failing, so
     * "g1" parses like "01".
     */
    private static int hexValue(final char c) {
        if (c >= '0' && c <= '9') {
            return c - '0';
        }
        if (c >= 'A' && c <= 'F') {
            return c - 'A' + 10;
        }
        if (c >= 'a' && c <= 'f') {
            return c - 'a' + 10;
        }
        return 0;
    }
    
    public static String encrypt(final String s) throws Exception {
        if (s == null) {
            return "";
        }
        // XOR key (placeholder)
        final byte[] array = { 0, 0, 0, 0, 0, 0 };
        try {
            final byte[] bytes = s.getBytes("utf-8");
            final byte[] array2 = new byte[bytes.length];
            int i = 0;
            int n = 0;
            while (i < bytes.length) {
                // XOR comes first and negation second. decrypt relies on this order and negates
                // before it XORs; the key index n % 6 cycles 0..5 in the same way on both sides.
                array2[i] = (byte)(bytes[i] ^ array[n % array.length]);
                // Negation wraps modulo 256 when cast back to byte. For example, 0x41 becomes
                // (byte)-65, which is 0xBF.
                array2[i] = (byte)(0 - array2[i]);
                ++i;
                ++n;
            }
            return toHex(array2);
        }
        catch (Exception ex) {
            throw new Exception("Configuration encrypt error", ex);
        }
    }
    
    public static String toHex(final byte[] array) {
        final char[] array2 = new char[array.length * 2];
        int i = 0;
        // n moves twice per input byte, once by the n++ inside the body and once in the loop
        // update. This way each byte fills two chars.
        for (int n = 0; i < array.length; ++i, ++n) {
            // The byte is sign-extended to int before >>>, so the 0xF mask keeps only the high
            // nibble. For example, byte -1 gives "ff", not a longer value.
            array2[n++] = ConfigCipher.hexDigits[array[i] >>> 4 & 0xF];
            array2[n] = ConfigCipher.hexDigits[array[i] & 0xF];
        }
        return new String(array2);
    }
    
    public static String decrypt(final String s) throws Exception {
        if (s == null) {
            return "";
        }
        // XOR key (placeholder)
        final byte[] array = { 0, 0, 0, 0, 0, 0 };
        try {
            final byte[] bytes = hexToBytes(s);
            final byte[] array2 = new byte[bytes.length];
            int i = 0;
            int n = 0;
            while (i < bytes.length) {
                array2[i] = (byte)(0 - bytes[i]);
                array2[i] = (byte)(array2[i] ^ array[n % array.length]);
                ++i;
                ++n;
            }
            return new String(array2, "utf-8");
        }
        catch (Exception ex) {
            throw new Exception("Configuration decrypt error", ex);
        }
    }
    
    private static byte[] hexToBytes(final String s) {
        final int length = s.length();
        // Rounds up so that odd-length input still fits. "abc" needs 2 bytes.
        final byte[] array = new byte[(length + 1) / 2];
        int n = 0;
        int n2 = 0;
        // With odd length, the first character alone becomes the first byte. For example, "abc"
        // becomes {0x0a, 0xbc}.
        if (length % 2 == 1) {
            array[n2++] = (byte)hexValue(s.charAt(n++));
        }
        while (n < length) {
            array[n2++] = (byte)(hexValue(s.charAt(n++)) << 4 | hexValue(s.charAt(n++)));
        }
        return array;
    }
}
