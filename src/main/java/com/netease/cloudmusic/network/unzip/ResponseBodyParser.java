/*
 * Returns the response body as is, unread, leaving reading and closing to the caller; the holder
 * class creates one shared instance on first getInstance.
 */
package com.netease.cloudmusic.network.unzip;

import okhttp3.Response;
import okhttp3.ResponseBody;

import com.netease.cloudmusic.network.request.BaseRequest;

public class ResponseBodyParser implements ResponseParser<ResponseBody> {

    public static ResponseBodyParser getInstance() {
        return ResponseBodyParserHolder.instance;
    }

    @Override
    public ResponseBody parse(BaseRequest request, Response response) {
        return response.body();
    }

    private static class ResponseBodyParserHolder {
        private static ResponseBodyParser instance = new ResponseBodyParser();
    }
}
