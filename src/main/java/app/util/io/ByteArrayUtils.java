package app.util.io;

import java.io.UnsupportedEncodingException;

/**
 * Utilities for byte arrays.
 */
public class ByteArrayUtils {
    /**
     * Determines whether the leading bytes of a byte array are all zero.
     *
     * @param data {@code non-null;} the array to examine
     * @param hint number of leading bytes of {@code data} to check
     * @return {@code true} if the first {@code hint} bytes of {@code data}
     * are all {@code 0x00}, {@code false} if not
     */
    public static boolean isZero (byte[] data, int hint) {
        // A hint of zero or less returns true. A hint above data.length throws
        // ArrayIndexOutOfBoundsException unless a non-zero byte is found first.
        for (int i = 0; i < hint; i++) {
            if (data[i] != (byte) 0x00) {
                return false;
            }
        }

        return true;
    }

    /**
     * Tests if the specified region of the first array is equal to the
     * specified region of the second array, optionally allowing the longer
     * region to be padded with trailing NUL bytes.
     *
     * @param first {@code non-null;} the first array to compare
     * @param firstOffset offset in the first array to consider
     * @param firstLength length in the first array to consider
     * @param second {@code non-null;} the second array to compare
     * @param secondOffset offset in the second array to consider
     * @param secondLength length in the second array to consider
     * @param padding accept trailing NUL bytes in the longer region
     * @return {@code true} if regions are equal using rules otherwise
     * {@code false}
     */
    public static boolean regionMatches(byte[] first, int firstOffset,
                                        int firstLength, byte[] second, int secondOffset,
                                        int secondLength, boolean padding) {
        // Compare common part of each array
        int min = Math.min(firstLength, secondLength);
        // Only the shared prefix is compared here. For example, lengths 3 and 5 compare 3 bytes,
        // and the 2 extra bytes are handled below.
        for (int i = 0; i < min; i++) {
            if (first[firstOffset + i] != second[secondOffset + i])
                return false;
        }

        // Quick check: when one array has no remains we have a match
        if (firstLength == secondLength)
            return true;

        // Padding must be enabled, to have a chance for
        // a match in case of different array lengths.
        if (padding) {
            // The rest of the longer array must only hold NUL bytes
            if (firstLength > secondLength) {
                // Indexes are relative to the region start, so this checks first[firstOffset +
                // secondLength] up to first[firstOffset + firstLength - 1].
                for (int i = secondLength; i < firstLength; i++) {
                    if (first[firstOffset + i] != 0) {
                        return false;
                    }
                }
            } else {
                for (int i = firstLength; i < secondLength; i++) {
                    if (second[secondOffset + i] != 0) {
                        return false;
                    }
                }
            }

            // For example, "AB" against "AB\0\0" matches with padding but fails without it.
            return true;
        }

        // One array was longer and rest was not allowed to be valid
        return false;
    }

    /**
     * Tests if the US-ASCII bytes of a string equal the given region of an array.
     */
    public static boolean asciiRegionMatches(String str, byte[] data, int offset, int length) {
        byte[] buf;
        try {
            // Chars outside US-ASCII are encoded as the charset's replacement byte rather than
            // raising an error.
            buf = str.getBytes("US-ASCII");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support US-ASCII, so this branch is not expected to run.
            throw new RuntimeException(e);
        }

        // Padding is off, so the region length must equal the encoded string length exactly.
        return regionMatches(buf, 0, buf.length, data, offset, length, false);
    }
}
