/*
 * Fluent wrapper around a single UriRequest that is created in the constructor. Each with method
 * changes that same request, by adding intent flags, setting a from code or putting an extra, and
 * returns this so calls can be chained. route passes the finished request to an IRouter.
 * withQueryParams copies the URI's own query parameters into extras as strings.
 */
package com.netease.cloudmusic.core.router;

import android.content.Context;
import android.net.Uri;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.sankuai.waimai.router.core.UriRequest;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Set;

public class RouteBuilder {
    /**
     * Final and created once per builder, so every chained call changes the same request, and a
     * builder describes one navigation.
     */
    private final UriRequest request;

    public RouteBuilder(Context context, String url) {
        request = new UriRequest(context, url);
    }

    public RouteBuilder(@NonNull Context context, Uri url) {
        request = new UriRequest(context, url);
    }

    public RouteBuilder(@NonNull Context context, String url, HashMap<String, Object> params) {
        request = new UriRequest(context, url, params);
    }

    /**
     * Flags are added to the request's existing flags rather than replacing them; withOption does
     * exactly the same.
     */
    public RouteBuilder withFlags(int flags) {
        request.addIntentFlags(flags);
        return this;
    }

    public RouteBuilder withQueryParams() {
        Uri uri = getUri();
        // When the request has no Uri, no extras are added.
        if (uri == null) {
            return this;
        }

        Set<String> params = uri.getQueryParameterNames();
        if (params == null || params.isEmpty()) {
            return this;
        }

        // Example: for a URI with query a=1&b=x, the extras a="1" and b="x" are added as strings;
        // for a repeated key, getQueryParameter returns the first decoded value.
        for (String key : params) {
            withParam(
                    key,
                    uri.getQueryParameter(key)
            );
        }
        return this;
    }

    /**
     * Sets the request's from code; RouterImpl.routeInternal uses the code 3.
     */
    public RouteBuilder withCode(int type) {
        request.from(type);
        return this;
    }

    public Uri getUri() {
        return request.getUri();
    }

    public RouteBuilder withIntParam(String key, int value) {
        request.putExtra(
                key,
                value
        );
        return this;
    }

    public RouteBuilder withParcelable(String key, Parcelable value) {
        request.putExtra(
                key,
                value
        );
        return this;
    }

    public RouteBuilder withSerializable(String key, Serializable value) {
        request.putExtra(
                key,
                value
        );
        return this;
    }

    public RouteBuilder withParam(String key, String value) {
        request.putExtra(
                key,
                value
        );
        return this;
    }

    public UriRequest getRequest() {
        return request;
    }

    /**
     * Identical to withFlags: the option value is added to the intent flags, not stored as a
     * separate option.
     */
    public RouteBuilder withOption(int option) {
        request.addIntentFlags(option);
        return this;
    }

    /**
     * Goes through the deprecated route(UriRequest); in RouterImpl that calls start on this same
     * request, which is the same as route(RouteBuilder).
     */
    public void route(IRouter iRouter) {
        iRouter.route(request);
    }
}
