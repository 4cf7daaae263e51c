package com.netease.cloudmusic.video.http;

/**
 * Factory creating one HttpRequest2 per URL.
 */
public interface HttpClient2 {
    HttpRequest2 newRequest(String url);
}
