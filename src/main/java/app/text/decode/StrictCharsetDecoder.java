package app.text.decode;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * Decodes the given bytes using a charset decoder that disallows unmappable or
 * malformed input.
 */
class StrictCharsetDecoder implements StringDecoder {
    private final Charset charset;

    /**
     * Constructs a new instance.
     *
     * @param charset charset
     */
    public StrictCharsetDecoder(Charset charset) {
        this.charset = charset;
    }

    /** @inheritDoc */
    @Override
    public String decode(byte[] bytes) throws IOException {
        // A fresh decoder is made per call because a CharsetDecoder keeps state. REPORT makes bad
        // input throw CharacterCodingException, an IOException, instead of inserting replacement
        // characters.
        return charset.newDecoder()
                .onMalformedInput(CodingErrorAction.REPORT)
                .onUnmappableCharacter(CodingErrorAction.REPORT)
                .decode(ByteBuffer.wrap(bytes))
                .toString();
    }
}
