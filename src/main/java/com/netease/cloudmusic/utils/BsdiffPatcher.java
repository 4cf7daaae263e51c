/*
 * patch reads both files whole, checks the 32-byte header and opens the three bzip2 blocks after
 * it: control, diff and extra. The control data is a series of three-number steps that build the
 * new file in memory from old bytes plus diff bytes and from copied extra bytes. The result is
 * written to outFilePath only once it is complete. Any read failure or bad number gives null.
 */
package com.netease.cloudmusic.utils;

import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/**
 * Applies a bsdiff (BSDIFF40) patch to an old file, writing the new file.
 */
public class BsdiffPatcher {

    /** The output path, or null when the patch cannot be applied. */
    public String patch(String oldFilePath, String patchFilePath, String outFilePath) {
        try {
            byte[] old = Files.readAllBytes(new File(oldFilePath).toPath());
            byte[] patch = Files.readAllBytes(new File(patchFilePath).toPath());
            if (patch.length < 32 || !"BSDIFF40".equals(new String(patch, 0, 8, "US-ASCII"))) {
                return null;
            }
            // Header after the magic: control block length at 8, diff block length at 16 and new
            // file size at 24. The extra block is whatever follows the other two.
            long ctrlLen = offtin(patch, 8);
            long diffLen = offtin(patch, 16);
            int newSize = (int) offtin(patch, 24);
            if (ctrlLen < 0 || diffLen < 0 || newSize < 0 || 32 + ctrlLen + diffLen > patch.length) {
                return null;
            }
            DataInputStream ctrl = block(patch, 32, (int) ctrlLen);
            DataInputStream diff = block(patch, 32 + (int) ctrlLen, (int) diffLen);
            DataInputStream extra = block(patch, 32 + (int) (ctrlLen + diffLen), patch.length - 32 - (int) (ctrlLen + diffLen));
            byte[] out = new byte[newSize];
            byte[] buf = new byte[8];
            int newPos = 0;
            int oldPos = 0;
            // Each step adds c[0] diff bytes to the old bytes, then copies c[1] bytes from extra,
            // then moves the old position by c[2], which may be negative. A step of zeros only
            // reads the next one, and running out of control data throws EOFException, which ends
            // in null.
            while (newPos < newSize) {
                long[] c = new long[3];
                for (int i = 0; i < 3; i++) {
                    ctrl.readFully(buf);
                    c[i] = offtin(buf, 0);
                }
                if (c[0] < 0 || c[1] < 0 || newPos + c[0] > newSize) {
                    return null;
                }
                diff.readFully(out, newPos, (int) c[0]);
                for (int i = 0; i < c[0]; i++) {
                    // Positions outside the old file add nothing, so the diff byte stays as it is.
                    if (oldPos + i >= 0 && oldPos + i < old.length) {
                        out[newPos + i] += old[oldPos + i];
                    }
                }
                newPos += (int) c[0];
                oldPos += (int) c[0];
                if (newPos + c[1] > newSize) {
                    return null;
                }
                extra.readFully(out, newPos, (int) c[1]);
                newPos += (int) c[1];
                oldPos += (int) c[2];
            }
            try (FileOutputStream fos = new FileOutputStream(outFilePath)) {
                fos.write(out);
            }
            return outFilePath;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    private static DataInputStream block(byte[] patch, int offset, int length) throws IOException {
        InputStream in = new BZip2CompressorInputStream(new ByteArrayInputStream(patch, offset, length));
        return new DataInputStream(in);
    }

    /** bsdiff's 8-byte little-endian magnitude with the sign in the top bit. */
    private static long offtin(byte[] b, int offset) {
        // Example: bytes 2C 01 followed by six zeros read as 0x012C = 300, and with 0x80 as the
        // last byte instead of 0 they read as -300.
        long y = b[offset + 7] & 0x7F;
        for (int i = 6; i >= 0; i--) {
            y = (y << 8) | (b[offset + i] & 0xFF);
        }
        return (b[offset + 7] & 0x80) != 0 ? -y : y;
    }
}
