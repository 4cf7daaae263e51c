/*
 * Wraps a received response body so the byte count and read end reach Tracer whichever way the
 * caller drains it: consumeContent, the CountingInputStream from getContent, or writeTo. When the
 * wrapped entity declares a non-negative Content-Length, that value is reported. Counted bytes are
 * used when the length is unknown and on a stream error, while consumeContent reports no count for
 * an unknown length. I/O failures go to Tracer.exception and are rethrown.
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
import org.apache.http.entity.HttpEntityWrapper;
import org.apache.http.message.AbstractHttpMessage;

public final class HttpResponseEntityImpl implements StreamCompleteListener, HttpEntity {
    private final HttpEntity impl;
    private CountingInputStream contentStream;

    public HttpResponseEntityImpl(HttpEntity httpEntity) {
        this.impl = httpEntity;
    }

    private void handleException(Exception e) {
        Tracer.exception(e);
    }

    @Override
    @SneakyThrows
    public void consumeContent() {
        try {
            impl.consumeContent();

            // Discarding the body counts nothing, so only a declared length can be reported; with
            // length -1 only readEnd is recorded.
            if (impl.getContentLength() >= 0) {
                Tracer.bytesReceived(impl.getContentLength());
            }
            Tracer.readEnd();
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
            // Decides whether the counting stream may rely on the declared length. It becomes
            // false when the message's last Transfer-Encoding header is "chunked" in any case, or
            // when a wrapper entity reports itself chunked. Any other entity type keeps the
            // default of true.
            boolean isContentLengthValid = true;
            if (impl instanceof AbstractHttpMessage) {
                Header transferEncoding = ((AbstractHttpMessage) impl).getLastHeader("Transfer-Encoding");
                if (transferEncoding != null) {
                    isContentLengthValid = !"chunked".equalsIgnoreCase(transferEncoding.getValue());
                }
            } else if (impl instanceof HttpEntityWrapper) {
                isContentLengthValid = ((HttpEntityWrapper) impl).isChunked() == false;
            }
            InputStream inputStream = impl.getContent();
            // When the body stream is null no counting stream is made, so this call returns null
            // and the next call asks the wrapped entity again.
            if (inputStream != null) {
                contentStream = new CountingInputStream(inputStream, isContentLengthValid);
                contentStream.addStreamCompleteListener(this);
            }

        } catch (IOException e) {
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
        source.removeStreamCompleteListener(this);
        // A declared length of 2048 reports 2048 whatever the stream counted; with length -1 and
        // 700 bytes counted, 700 is reported.
        if (impl.getContentLength() >= 0) {
            Tracer.bytesReceived(impl.getContentLength());
        } else {
            Tracer.bytesReceived(sce.getBytes());
        }

        Tracer.readEnd();
    }

    @Override
    public void streamError(StreamCompleteEvent sce) {
        StreamCompleteListenerSource source = (StreamCompleteListenerSource) sce.getSource();
        source.removeStreamCompleteListener(this);

        // On error the partial count is reported as it stands, and readEnd is not recorded.
        Tracer.bytesReceived(sce.getBytes());
        Tracer.exception(sce.getException());
    }

    @Override
    @SneakyThrows
    public void writeTo(OutputStream stream) {
        CountingOutputStream wrapped = new CountingOutputStream(stream);
        try {
            impl.writeTo(wrapped);
        } catch (IOException e) {
            handleException(e);
            throw e;
        }
        // Same choice as in streamComplete; a write that throws never gets here, so no bytes are
        // reported for it.
        if (impl.getContentLength() >= 0) {
            Tracer.bytesReceived(impl.getContentLength());
        } else {
            Tracer.bytesReceived(wrapped.getCount());
        }
        Tracer.readEnd();
    }

}
