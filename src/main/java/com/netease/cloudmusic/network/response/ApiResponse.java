/*
 * Wraps an OkHttp Response together with the BaseRequest that produced it. It exposes status,
 * headers and body, and parses the body with the request's cache policy when one is set, otherwise
 * with the shared ResponseBodyParser. The parser is chosen once, in the constructor, which
 * therefore needs a non-null request. Every accessor except close dereferences the response
 * directly.
 */
package com.netease.cloudmusic.network.response;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.netease.cloudmusic.network.exception.ParseException;
import com.netease.cloudmusic.network.request.BaseRequest;
import com.netease.cloudmusic.network.unzip.ResponseBodyParser;
import com.netease.cloudmusic.network.unzip.ResponseParser;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class ApiResponse<T> {
    private final Response response;
    private final BaseRequest request;
    private final ResponseParser<T> parser;

    private ApiResponse(Response response, BaseRequest request) {
        this.response = response;
        this.request = request;
        @SuppressWarnings("unchecked")
        ResponseParser<T> defaultParser = (ResponseParser<T>) (ResponseParser<?>) ResponseBodyParser.getInstance();
        // The double cast through ResponseParser<?> lets the shared parser stand in for any T.
        // Because of erasure, a mismatched T fails only where the parsed value is used as T.
        this.parser = request.getCachePolicy() != null ? request.getCachePolicy() : defaultParser;
    }

    public static ApiResponse create(Response okResponse, BaseRequest request) {
        // The factory returns a raw ApiResponse, so parse results are untyped unless the caller
        // casts.
        return new ApiResponse<>(okResponse, request);
    }

    public ResponseBody body() {
        return response.body();
    }

    public T parse() throws ParseException, IOException {
        return parser.parse(request, response);
    }

    public void close() {
        // Closing is best effort. A null response, or any Throwable thrown by close, is ignored.
        try {
            if (response != null) {
                response.close();
            }
        } catch (Throwable e) {
            //ignore
        }
    }

    public int code() {
        return response.code();
    }

    public boolean hasHeader(String key) {
        // A missing header and an empty header both count as absent. CdnInterceptor's cdn-header
        // check relies on this.
        return !TextUtils.isEmpty(response.header(key));
    }

    public String contentType() {
        return response.header("Content-Type");
    }

    public Response getResponse() {
        return response;
    }

    public String traceId(){
        return response.header("X-TraceId");
    }

    public boolean isSuccessful(){
        return response.isSuccessful();
    }

    /**
     * getRawResponse returns the same object as getResponse.
     */
    public Response getRawResponse(){
        return response;
    }

    @NonNull
    @Override
    public String toString(){
        // Prints every header line, followed by OkHttp's own one-line summary of the response.
        StringBuilder sb = new StringBuilder();
        sb.append("header:\n")
                .append(response.headers().toString())
                .append("\n")
                .append(response.toString());
        return sb.toString();
    }
}
