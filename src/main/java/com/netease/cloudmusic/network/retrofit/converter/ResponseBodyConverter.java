/*
 * Contract for turning an OkHttp ResponseBody into a String, failing with CMNetworkIOException.
 */
package com.netease.cloudmusic.network.retrofit.converter;

import com.netease.cloudmusic.network.exception.CMNetworkIOException;

import okhttp3.ResponseBody;

public interface ResponseBodyConverter {
    String convert(ResponseBody responseBody) throws CMNetworkIOException;
}
