package com.netease.cloudmusic.video.http;

/**
 * Factory creating one HttpRequest2 per URL.
 */
public interface HttpClient2 {
    HttpRequest2 newRequest(String url);

    /** The request this client keeps for a source key, or null. */
    HttpRequest2 getRequest(String key);
}
