/*
 * Builds a GET call for a bare URL that tells OkHttp not to store the response; fetchCall creates
 * the request and returns its call without executing it.
 */
package com.netease.cloudmusic.network.request;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.RequestBody;

public class CacheRequest extends GetRequest<CacheRequest> {
    public static Call fetchCall(String url){
        CacheRequest request= new CacheRequest(url);
        return request.buildCall();
    }

    protected CacheRequest(String url) {
        super(url);
    }

    @Override
    public Request buildRequest(RequestBody requestBody) {
        // The URL is taken from uri as it is, so queryParams are not appended here.
        return this.request = newRequestBuilder()
                .cacheControl(new CacheControl.Builder()
                        .noStore()
                        .build())
                .url(uri.toString())
                .get()
                .tag(tag)
                .build();
    }

    @Override
    public boolean isEncrypted() {
        return true;
    }
}
