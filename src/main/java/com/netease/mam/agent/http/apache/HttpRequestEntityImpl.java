/*
 * Wraps an outgoing request body so its bytes sent and the request end reach Tracer, and any I/O
 * failure is passed to Tracer.exception before being rethrown. The body can leave in two ways.
 * writeTo counts bytes through a CountingOutputStream and reports as soon as the wrapped entity
 * finishes writing. getContent hands out a CountingInputStream whose completion callback,
 * streamComplete, reports the same figures. Metadata calls go straight to the wrapped entity.
 */
package com.netease.mam.agent.http.apache;

import com.netease.mam.agent.http.io.CountingInputStream;
import com.netease.mam.agent.http.io.CountingOutputStream;
import com.netease.mam.agent.http.io.StreamCompleteEvent;
import com.netease.mam.agent.http.io.StreamCompleteListener;
import com.netease.mam.agent.http.io.StreamCompleteListenerSource;
import com.netease.mam.agent.tracer.Tracer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import lombok.SneakyThrows;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

public final class HttpRequestEntityImpl implements StreamCompleteListener, HttpEntity {

    private final HttpEntity impl;
    /**
     * Created on the first getContent call and reused afterwards, so later calls return the same
     * counting stream with its running count.
     */
    private CountingInputStream contentStream;

    public HttpRequestEntityImpl(HttpEntity entity) {
        this.impl = entity;
    }

    private void handleException(Exception e) {
        Tracer.exception(e);
    }

    @Override
    @SneakyThrows
    public void consumeContent() {
        try {
            impl.consumeContent();
        } catch (IOException e) {
            handleException(e);
            throw e;
        }
    }

    @Override
    @SneakyThrows
    public InputStream getContent() {
        if (contentStream != null) {
            return contentStream;
        }
        try {
            contentStream = new CountingInputStream(impl.getContent());
            contentStream.addStreamCompleteListener(this);
        } catch (IOException e) {
            handleException(e);
            throw e;
        } catch (IllegalStateException e) {
            handleException(e);
            throw e;
        }
        return contentStream;

    }

    @Override
    public Header getContentEncoding() {
        return impl.getContentEncoding();
    }

    @Override
    public long getContentLength() {
        return impl.getContentLength();
    }

    @Override
    public Header getContentType() {
        return impl.getContentType();
    }

    @Override
    public boolean isChunked() {
        return impl.isChunked();
    }

    @Override
    public boolean isRepeatable() {
        return impl.isRepeatable();
    }

    @Override
    public boolean isStreaming() {
        return impl.isStreaming();
    }

    @Override
    public void streamComplete(StreamCompleteEvent sce) {
        StreamCompleteListenerSource source = (StreamCompleteListenerSource) sce.getSource();
        // Removing the listener before reporting keeps any later events from this stream from
        // reaching this entity.
        source.removeStreamCompleteListener(this);

        Tracer.bytesSend(sce.getBytes());
        Tracer.requestEnd();
    }

    @Override
    public void streamError(StreamCompleteEvent sce) {
        StreamCompleteListenerSource source = (StreamCompleteListenerSource) sce.getSource();
        source.removeStreamCompleteListener(this);
        handleException(sce.getException());
    }

    @Override
    @SneakyThrows
    public void writeTo(OutputStream stream) {
        try {
            CountingOutputStream wrapped = new CountingOutputStream(stream);
            impl.writeTo(wrapped);
            // The figure is counted as bytes pass through the wrapper, not taken from
            // getContentLength; a 512-byte body reports 512. requestEnd is reached only if the
            // write did not throw.
            Tracer.bytesSend(wrapped.getCount());

            Tracer.requestEnd();
        } catch (IOException e) {
            handleException(e);
            throw e;
        }
    }

}
