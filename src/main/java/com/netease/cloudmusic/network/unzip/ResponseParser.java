package com.netease.cloudmusic.network.unzip;

import java.io.IOException;

import okhttp3.Response;

import com.netease.cloudmusic.network.exception.ParseException;
import com.netease.cloudmusic.network.request.BaseRequest;

/**
 * 将网络请求返回的数据解析成相应的JavaBean
 */
public interface ResponseParser<T> {

    /**
     * 将网络请求返回的数据解析成相应的JavaBean
     * Parse the response.
     *
     * @param request  the valid network request.
     * @param response the network response.
     */
    T parse(BaseRequest request, Response response) throws IOException, ParseException;
}
