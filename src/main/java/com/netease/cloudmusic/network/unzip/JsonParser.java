/*
 * Turns a response body into a JSONObject by reading it as text through the shared StringParser.
 * Failures from StringParser pass through unchanged. An empty body yields null, and malformed JSON
 * becomes a ParseException, which RequestCall reports as a failure.
 */
package com.netease.cloudmusic.network.unzip;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import com.netease.cloudmusic.network.exception.ParseException;
import com.netease.cloudmusic.network.request.BaseRequest;

public class JsonParser implements ResponseParser<JSONObject> {

    private final StringParser stringParser;

    public JsonParser() {
        stringParser = StringParser.getInstance();
    }

    public static JsonParser getInstance() {
        return JsonParserHolder.instance;
    }

    @Override
    public JSONObject parse(BaseRequest request, Response response) throws IOException, ParseException {
        String str = stringParser.parse(request, response);
        // Null, not an empty object, so callers must handle a null result.
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        try {
            return new JSONObject(str);
        } catch (JSONException e) {
            throw new ParseException(e.getMessage());
        }
    }

    private static class JsonParserHolder {
        private static JsonParser instance = new JsonParser();
    }
}
