/*
 * Delegates every RequestBody method to a wrapped body and calls Tracer.requestEnd once the
 * wrapped body has finished writing to the sink.
 */
package com.netease.mam.agent.http.okhttp2;

import com.netease.mam.agent.tracer.Tracer;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

import java.io.IOException;

import okio.BufferedSink;

public class RequestBodyExtension extends RequestBody {
    private RequestBody impl;

    public RequestBodyExtension(RequestBody body) {
        this.impl = body;
    }

    @Override
    public long contentLength() throws IOException {
        return impl.contentLength();
    }

    @Override
    public MediaType contentType() {
        return impl.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        impl.writeTo(sink);
        // Runs only after writeTo returns normally; if writing throws, requestEnd is not reported.
        Tracer.requestEnd();
    }
}
