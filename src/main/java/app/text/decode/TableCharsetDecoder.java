package app.text.decode;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Decodes the given bytes using a supplied decoding table, which maps the byte
 * values 0x80 to 0xFF to UTF-16 characters.
 */
class TableCharsetDecoder implements StringDecoder {
    private final char[] table;
    private final List<ByteCharPair> pairs;

    /**
     * Constructs an instance.
     *
     * @param table mapping table
     */
    public TableCharsetDecoder(char[] table) {
        // Cloned so later changes to the caller's array do not alter decoding.
        this.table = table.clone();
        List<ByteCharPair> pairs = new ArrayList<ByteCharPair>(this.table.length);

        // the first table entry belongs to code 0x80
        byte code = (byte) 0x7F;
        for (char ch : this.table) {
            // The pre-increment wraps 0x7F to (byte) 0x80, which is -128, so entry i gets code
            // 0x80 + i. A 128-entry table covers 0x80 to 0xFF.
            pairs.add(new ByteCharPair(++code, ch));
        }

        // Sorted by char value through compareTo, not by byte code.
        Collections.sort(pairs);
        this.pairs = Collections.unmodifiableList(pairs);
    }

    /** @inheritDoc */
    @Override
    public String decode(byte[] bytes) throws IOException {
        // One char per byte, so the output length always equals the input length.
        char[] chars = new char[bytes.length];

        for (int i = 0; i < bytes.length; i++) {
            chars[i] = lookup(bytes[i]);
        }

        return new String(chars);
    }

    /**
     * Gets the char corresponding to a given encoded byte.
     * Bytes below 0x80 are returned as-is.
     *
     * @param b encoded byte
     * @return corresponding char
     */
    public char lookup(byte b) {
        // Bytes 0x00 to 0x7F are non-negative and map straight to the same char.
        if (b >= 0) {
            return (char) b;
        }

        // Bytes 0x80 to 0xFF are negative, -128 to -1, so adding 128 gives index 0 to 127. For
        // example, (byte) 0x85 is -123 and gives index 5.
        return table[(int) b + 128];
    }

    /** pairs of character code and UTF-16 character value */
    private static final class ByteCharPair implements Comparable<ByteCharPair> {
        public final byte code;
        public final char ch;

        /** Constructs an instance. */
        ByteCharPair(byte code, char ch) {
            this.code = code;
            this.ch = ch;
        }

        /** @inheritDoc */
        @Override
        public int compareTo(ByteCharPair other) {
            // Subtracting two chars cannot overflow an int, since both lie in 0 to 65535.
            return ch - other.ch;
        }

        /** @inheritDoc */
        @Override
        public boolean equals(Object other) {
            if (! (other instanceof ByteCharPair)) {
                return false;
            }

            ByteCharPair otherPair = (ByteCharPair) other;
            return (ch == otherPair.ch) && (code == otherPair.code);
        }

        /** @inheritDoc */
        @Override
        public int hashCode() {
            // only the character value is used
            return (int) ch;
        }

        /** @inheritDoc */
        @Override
        public String toString() {
            // The masks keep negative codes to two hex digits. For example, code -128 prints as 80
            // rather than ffffff80.
            return
                "0x" + Integer.toHexString((int) ch & 0xffff) +
                "->0x" + Integer.toHexString((int) code & 0xff);
        }
    }
}
