/*
 * Maps one JSONObject to a T, letting JSONException from field access propagate.
 */
package com.netease.cloudmusic.network.callback;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonConverter2<T> {

    T convert(JSONObject jsonObject) throws JSONException;
}
