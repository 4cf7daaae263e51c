// Stand-in for the maker's APK channel reader library: reads the channel JSON ({"channel": ...})
// stored under id 0x71777777 in the APK signing block; null when the APK carries none.
package com.netease.cloudmusic.channel.reader;

import org.json.JSONObject;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Finds the end-of-central-directory record, takes the central directory offset from it, checks
 * the 24-byte signing-block footer just before that offset, then walks the block's size-id-value
 * pairs; the channel pair is parsed as JSON into the channel and the other keys, and any bad
 * length or exception gives null.
 */
public final class ChannelReader {
    private static final int CHANNEL_BLOCK_ID = 0x71777777;
    private static final String SIG_BLOCK_MAGIC = "APK Sig Block 42";

    private ChannelReader() {
    }

    public static ChannelInfo read(File apk) {
        try (RandomAccessFile raf = new RandomAccessFile(apk, "r")) {
            long length = raf.length();
            if (length < 22) {
                return null;
            }
            // End of central directory: scan back for its signature (the comment is up to 64k).
            long eocd = -1;
            for (long p = length - 22; p >= Math.max(0, length - 22 - 0xffff); p--) {
                raf.seek(p);
                if (Integer.reverseBytes(raf.readInt()) == 0x06054b50) {
                    eocd = p;
                    break;
                }
            }
            if (eocd < 0) {
                return null;
            }
            raf.seek(eocd + 16);
            long cdOffset = Integer.reverseBytes(raf.readInt()) & 0xffffffffL;
            if (cdOffset < 32) {
                return null;
            }
            byte[] footer = new byte[24];
            raf.seek(cdOffset - 24);
            raf.readFully(footer);
            ByteBuffer fb = ByteBuffer.wrap(footer).order(ByteOrder.LITTLE_ENDIAN);
            long blockSize = fb.getLong(0);
            if (!SIG_BLOCK_MAGIC.equals(new String(footer, 8, 16, StandardCharsets.US_ASCII))
                    || blockSize < 24 || blockSize > cdOffset - 8) {
                return null;
            }
            byte[] pairs = new byte[(int) (blockSize - 24)];
            raf.seek(cdOffset - blockSize);
            raf.readFully(pairs);
            ByteBuffer buf = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN);
            while (buf.remaining() >= 12) {
                long size = buf.getLong();
                int id = buf.getInt();
                // The pair's size counts its 4-byte id, so the value is size minus 4 bytes.
                int valueLen = (int) (size - 4);
                if (valueLen < 0 || valueLen > buf.remaining()) {
                    return null;
                }
                if (id == CHANNEL_BLOCK_ID) {
                    byte[] value = new byte[valueLen];
                    buf.get(value);
                    return parse(new String(value, StandardCharsets.UTF_8));
                }
                buf.position(buf.position() + valueLen);
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    private static ChannelInfo parse(String json) throws Exception {
        JSONObject obj = new JSONObject(json);
        Map<String, String> extra = new HashMap<>();
        String channel = null;
        for (Iterator<String> it = obj.keys(); it.hasNext(); ) {
            String key = it.next();
            if ("channel".equals(key)) {
                channel = obj.getString(key);
            } else {
                extra.put(key, obj.getString(key));
            }
        }
        return new ChannelInfo(channel, extra);
    }
}
