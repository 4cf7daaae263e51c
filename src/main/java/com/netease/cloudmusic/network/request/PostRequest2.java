/*
 * POST request whose body comes from buildCall and whose URL is sent as stored, with no query
 * parameters appended; the method is recorded as "POST" after the base constructor runs.
 */
package com.netease.cloudmusic.network.request;

import java.util.Map;

import okhttp3.Request;
import okhttp3.RequestBody;

public class PostRequest2<R extends PostRequest2> extends PostRequest<R> {

    public PostRequest2(String url) {
        this(url, null);
    }

    @Override
    public Request buildRequest(RequestBody requestBody) {
        return newRequestBuilder()
                .post(requestBody)
                .url(getUrl())
                .tag(tag)
                .build();
    }

    public PostRequest2(String url, Map<String, ?> params) {
        super(url, params);
        this.method = "POST";
    }
}
