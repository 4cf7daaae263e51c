package app.text.decode;

import java.io.IOException;

/**
 * Decoder for bytes to strings.
 */
public interface StringDecoder {
    /**
     * Decodes the given bytes to a string.
     *
     * @param bytes {@code non-null;} the bytes
     * @return {@code non-null;} the decoded string
     */
    public String decode(byte[] bytes) throws IOException;
}
