package com.netease.cloudmusic.video.http;

import com.netease.cloudmusic.network.exception.NetworkException;

import java.io.IOException;

/**
 * Single HTTP request abstraction; addHeader returns the request for chaining.
 */
public interface HttpRequest2 {
    boolean shouldRetry(IOException exception);

    /** Sets the URL and Range header for one attempt; returns this request. */
    HttpRequest2 prepare(String url, String range, int attempt);

    HttpRequest2 addHeader(String name, String value, int flags);

    /**
     * Network failures surface either as IOException or NetworkException.
     */
    HttpResponse2 execute(String url, String method, int timeout) throws IOException, NetworkException;

    void cancel();
}
