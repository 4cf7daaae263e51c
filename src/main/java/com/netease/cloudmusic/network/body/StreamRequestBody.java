/*
 * Request body that copies an InputStream into the request under a caller-chosen media type. It
 * does not override contentLength, so OkHttp's default of -1 applies and the length is unknown
 * when the body is sent.
 */
package com.netease.cloudmusic.network.body;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import androidx.annotation.NonNull;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * @see okhttp3.RequestBody
 */
public class StreamRequestBody extends RequestBody {
    private InputStream stream;
    private MediaType mediaType;
    private File file = null;

    public StreamRequestBody(InputStream inputStream, MediaType mediaType) {
        this.stream = inputStream;
        this.mediaType = mediaType;
    }

    /**
     * Factory that takes the media type first, in the same argument order as RequestBody.create.
     */
    public static RequestBody create(MediaType contentType, InputStream stream) {
        return new StreamRequestBody(stream, contentType);
    }


    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        Source source = null;
        try {
            if (file != null) {
                source = Okio.buffer(Okio.source(file));
            } else {
                source = Okio.source(stream);
            }
            // writeAll drains the source to its end. The finally block then closes it, which also
            // closes the underlying stream, so the stream can feed only one write.
            sink.writeAll(source);
        } finally {
            if (source != null) {
                Util.closeQuietly(source);
            }
        }
    }
}
