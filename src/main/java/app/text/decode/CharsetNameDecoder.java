package app.text.decode;

import java.io.IOException;

/**
 * Decodes the given bytes using the char set with the given name, or the
 * platform default char set when no name is given.
 */
class CharsetNameDecoder implements StringDecoder {
    private final String charsetName;

    /**
     * Constructs a new instance that uses the platform default char set.
     */
    public CharsetNameDecoder() {
        this.charsetName = null;
    }

    /**
     * Constructs a new instance.
     *
     * @param charsetName charset name
     */
    public CharsetNameDecoder(String charsetName) {
        this.charsetName = charsetName;
    }

    /** @inheritDoc */
    @Override
    public String decode(byte[] bytes) throws IOException {
        // A null name falls back to the platform default char set, so the same bytes can decode
        // differently on different machines.
        if (charsetName == null) {
            return new String(bytes);
        }

        // An unknown char set name throws UnsupportedEncodingException, which is an IOException.
        return new String(bytes, charsetName);
    }
}
