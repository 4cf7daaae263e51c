/*
 * Read side of one HTTP exchange: status code, headers, body stream, final URL and error detail,
 * closed when done.
 */
package com.netease.cloudmusic.video.http;

import java.io.InputStream;

public interface HttpResponse2 {
    void close();

    String getContentLength();

    String getContentType();

    String getContentRange();

    String getErrorDetail();

    InputStream getBody();

    int getStatusCode();

    String getUrl();

    @Override
    String toString();
}
