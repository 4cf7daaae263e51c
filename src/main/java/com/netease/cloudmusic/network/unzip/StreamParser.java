/*
 * Exposes the response body as a byte stream without reading it, so the data stays tied to the
 * response; getInstance returns one lazily created shared instance.
 */
package com.netease.cloudmusic.network.unzip;

import java.io.InputStream;

import okhttp3.Response;

import com.netease.cloudmusic.network.request.BaseRequest;

public class StreamParser implements ResponseParser<InputStream> {

    public static StreamParser getInstance() {
        return StreamParserHolder.instance;
    }

    @Override
    public InputStream parse(BaseRequest request, Response response) {
        InputStream result = response.body().byteStream();
        return result;
    }

    private static class StreamParserHolder {
        private static StreamParser instance = new StreamParser();
    }
}
