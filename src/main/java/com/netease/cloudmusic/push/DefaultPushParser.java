/*
 * Default PushParser that maps a JSON push payload to a PushMeta by reading known keys with
 * org.json opt getters.
 */
package com.netease.cloudmusic.push;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DefaultPushParser implements PushParser {

    @Override
    public PushMeta parse(String content) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
        } catch (JSONException e) {
            // Malformed JSON is only printed. A PushMeta is still returned, with numbers at 0 and
            // text fields and resUrls null.
            e.printStackTrace();
        }

        PushMeta pushMeta = new PushMeta();

        if (jsonObject != null) {
            // opt getters do not throw on a missing key. They give 0 for numbers and an empty
            // string for text, unlike a failed parse, which leaves text null.
            pushMeta.pushId = jsonObject.optLong("pushId");
            pushMeta.title = jsonObject.optString("title");
            pushMeta.content = jsonObject.optString("content");
            pushMeta.imageUrl = jsonObject.optString("imageUrl");
            pushMeta.resUrl = jsonObject.optString("resUrl");
            JSONArray jsonArray = jsonObject.optJSONArray("resUrls");
            // resUrls stays null unless the key holds an array. Each element is read with
            // optString, so ["a", 5] becomes {"a", "5"}.
            if (jsonArray != null) {
                String[] resUrls = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); ++i) {
                    resUrls[i] = jsonArray.optString(i);
                }
                pushMeta.resUrls = resUrls;
            }
            pushMeta.timestamp = jsonObject.optLong("timestamp");
            pushMeta.logExt = jsonObject.optString("logExt");
            pushMeta.opType = jsonObject.optInt("opType");
            pushMeta.ext = jsonObject.optString("ext");
        }

        return pushMeta;
    }
}
