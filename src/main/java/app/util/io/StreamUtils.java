package app.util.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * Useful static I/O utilities.
 */
public final class StreamUtils {
    /** array used by {@link #skipBytes} */
    private static final byte[] skipBuffer = new byte[4096];

    /**
     * Closes an open <code>Closeable</code>. IOExceptions thrown during
     * closing are ignored.
     *
     * @param closable the closable to close, possibly null
     */
    public static void closeQuietly(Closeable closable) {
        // Null is accepted and ignored, so callers can close in a finally block without checking.
        if (closable != null) {
            try {
                closable.close();
            } catch (IOException ignored) {
                // We're being quiet.
            }
        }
    }

    /**
     * Reads input data until the given array has been filled completely.
     * <p>Convenience wrapper for
     * <code>{@link #readFullyRange(InputStream, byte[], int, int)
     * readFully}(in, data, 0, data.length)</code>.</p>
     *
     * @param in {@code non-null;} stream to read from
     * @param data {@code non-null;} destination array
     * @return the number of bytes actually read; less than requested if
     * the stream ended first
     * @throws IOException upon any failure reading bytes from the stream
     */
    public static int readFully (InputStream in, byte[] data)
            throws IOException {
        return readFullyRange(in, data, 0, data.length);
    }

    /**
     * Reads input data until the given array has been filled starting at
     * the given offset.
     *
     * @param in {@code non-null;} stream to read from
     * @param data {@code non-null;} destination array
     * @param offset the offset to start writing to
     * @param length the number of expected elements
     * @return the number of bytes actually read; less than requested if
     * the stream ended first
     * @throws IOException upon any failure reading bytes from the stream
     */
    public static int readFullyRange (InputStream in, byte[] data,
                                      int offset, int length) throws IOException {
        // Negative arguments and ranges past the array end are rejected before anything is read.
        if ((length < 0) || (offset < 0) || ((length + offset) > data.length)) {
            throw new IndexOutOfBoundsException();
        }

        int at = 0;

        // InputStream.read may return fewer bytes than asked, so reading repeats until length
        // bytes arrive or the stream ends.
        while (at != length) {
            int amt = in.read(data, offset + at, length - at);
            // -1 means end of stream; the partial count is returned instead of throwing.
            if (amt == -1) {
                break;
            }
            at += amt;
        }

        return at;
    }

    /**
     * Skips the indicated number of bytes from the given input stream, first
     * with {@link InputStream#skip(long)} and then by reading. If input data
     * is exhausted before skipping the indicated number of bytes, that's OK;
     * this method does not report an error.
     *
     * @param in {@code non-null;} stream to read from
     * @param count non-negative count of bytes to skip
     * @return the number of bytes actually skipped
     * @throws IOException upon any failure reading bytes from the stream
     */
    public static long skipBytes (InputStream in, long count) throws IOException {
        long origCount = count;

        while (count > 0) {
            // skip may skip fewer bytes than asked. A zero return is taken as no further progress,
            // so the method falls back to reading.
            long amount = in.skip(count);
            if (amount == 0) {
                break;
            }
            count -= amount;
        }

        // All bytes were skipped without reading; a count of zero also returns zero here.
        if (count == 0) {
            return origCount;
        }

        /*
         * The bytes couldn't be skipped through the InputStream#skip()
         * function, so they will instead be read with
         * InputStream#read().
         */
        while (count > 0) {
            // Reads in chunks of at most the 4096-byte shared buffer; the bytes read are
            // discarded.
            int amount = (int) Math.min(count, skipBuffer.length);
            amount = readFullyRange(in, skipBuffer, 0, amount);
            // readFullyRange returns 0 only when the stream has ended, so the partial count is
            // reported.
            if (amount < 1) {
                break;
            }
            count -= amount;
        }

        // For example, asking for 10000 when skip makes no progress and the stream holds 6000
        // bytes returns 6000.
        return origCount - count;
    }
}
