/*
 * Reads a whole successful response body into a String using the charset CharsetUtils picks for
 * the body.
 */
package com.netease.cloudmusic.network.unzip;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Response;
import okhttp3.ResponseBody;

import com.netease.cloudmusic.network.exception.ResponseException;
import com.netease.cloudmusic.network.request.BaseRequest;
import com.netease.cloudmusic.network.request.EapiRequest;
import com.netease.cloudmusic.network.utils.CharsetUtils;

public class StringParser implements ResponseParser<String> {

    public static StringParser getInstance() {
        return StringParserHolder.instance;
    }

    @Override
    public String parse(BaseRequest request, Response response) throws IOException {
        // Checked again here whatever checkResponse allowed, so a non-2xx status such as 416
        // always fails. A null response passes -100 as the status to buildScodeMessage.
        if (response == null || !response.isSuccessful()) {
            throw new ResponseException(1, EapiRequest.buildScodeMessage(response != null ? response.code() : -100));
        }

        if (response.body() == null) {
            throw new ResponseException(1, "Empty response body");
        }

        ResponseBody body = response.body();
        // Buffers the entire body in memory and consumes it, so the body cannot be read again.
        byte[] contentValue = body.bytes();
        Charset charset = CharsetUtils.getCharset(body);

        String result = new String(contentValue, charset);
        return result;
    }

    private static class StringParserHolder {
        private static StringParser instance = new StringParser();
    }
}
