/*
 * Streams data through GZIP in BUFFER_SIZE chunks: decompress inflates an input stream into an
 * output stream, gzip deflates one, and compress adapts gzip to the Compress interface by logging
 * any failure through Trace instead of throwing. Both static helpers close their GZIP wrapper,
 * which also closes the stream it wraps (in for decompress, output for gzip), but they leave the
 * other stream open.
 */
package com.netease.loginapi.util;

import android.os.Build;

import com.netease.urs.android.http.Compress;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipCompress implements Compress {

    public static final int BUFFER_SIZE = 1024;// GZIP拷贝缓冲区
    /**
     * 解压缩GZIP.
     */
    public static void decompress(InputStream in, OutputStream out) throws Exception {
        GZIPInputStream gzip = new GZIPInputStream(in);
        byte[] b = new byte[BUFFER_SIZE];
        int nRead;
        // read returns -1 only at the end of the compressed data, and each chunk is written with
        // its real length nRead.
        while ((nRead = gzip.read(b, 0, BUFFER_SIZE)) != -1) {
            out.write(b, 0, nRead);
        }
        gzip.close();
    }

    /**
     * GZIP压缩 .
     */
    public static void gzip(InputStream input, OutputStream output) throws Exception {
        GZIPOutputStream compress = new GZIPOutputStream(output);
        byte[] b = new byte[BUFFER_SIZE];
        int nRead;
        while ((nRead = input.read(b, 0, BUFFER_SIZE)) != -1) {
            compress.write(b, 0, nRead);
        }
        // On KitKat (API 19) the explicit finish and flush are skipped, and close alone finishes
        // the stream and writes the GZIP trailer.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            compress.finish();
            compress.flush();
        }
        compress.close();
    }

    /*
     *  GzipCompress - Gzip压缩 .
     */
    @Override
    public void compress(InputStream input, OutputStream output) {
        try {
            gzip(input, output);
        } catch (Exception e) {
            Trace.p(GzipCompress.class, "GZip failed.. %s", Trace.strackTrace(e));
        }
    }
}
