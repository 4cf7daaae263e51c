/*
 * JSON helpers built on two libraries: fastjson for building objects and binding text to classes,
 * and org.json for walking parsed arrays and objects. The parse and serialize methods catch
 * failures, print the stack trace and return null, an empty string or an empty list instead of
 * throwing. toMap and toList call each other to turn a nested org.json tree into plain HashMap and
 * ArrayList values.
 */
package com.netease.cloudmusic.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class JsonUtils {
    public JsonUtils() {
        super();
    }

    public static JSONObject createJsonObject(final Object... keyValues) {
        final JSONObject jsonObj = new JSONObject();
        int i = 0;
        // Arguments are read as key, value pairs: a trailing key without a value is ignored and
        // null values are skipped, e.g. ("a", 1, "b", null, "c") gives {"a":1}. Keys are turned
        // into text with toString.
        while (i < keyValues.length - 1) {
            final Object val = keyValues[i + 1];
            if (val != null) {
                jsonObj.put(keyValues[i].toString(), val);
            }
            i += 2;
        }
        return jsonObj;
    }

    public static String createJsonString(final String... keyValues) {
        // The cast passes the strings as the varargs array itself rather than as a single element.
        return JsonUtils.createJsonObject((Object[])keyValues).toString();
    }

    public static <T> T parseDecodedJson(final Class<T> clazz, final String path) {
        try {
            // Reads the whole file at path as text through FileUtils2, then binds it; any failure
            // in reading or parsing yields null.
            return (T)JSON.parseObject(FileUtils2.readFileToString(path), (Class)clazz);
        }
        catch (Exception e) {
            e.printStackTrace();
            return (T)null;
        }
    }

    public static <T> T parseJson(final Class<T> clazz, final String jsonString) {
        try {
            return (T)JSON.parseObject(jsonString, (Class)clazz);
        }
        catch (Exception e) {
            e.printStackTrace();
            return (T)null;
        }
    }

    private static List toList(final JSONArray array) {
        if (array == null) {
            return null;
        }
        final List result = new ArrayList();
        for (int i = 0; i < array.length(); ++i) {
            // Nested objects and arrays are converted recursively; other elements are added as
            // returned by opt, so a JSON null appears as JSONObject.NULL rather than Java null.
            if (array.optJSONObject(i) != null) {
                result.add(toMap(array.optJSONObject(i)));
            }
            else if (array.optJSONArray(i) != null) {
                result.add(toList(array.optJSONArray(i)));
            }
            else {
                result.add(array.opt(i));
            }
        }
        return result;
    }

    public static Map toMap(final org.json.JSONObject object) {
        if (object == null) {
            return null;
        }
        final Map map = new HashMap();
        Iterator<String> keysItr = object.keys();
        while (keysItr.hasNext()) {
            String key = keysItr.next();
            if (object.optJSONObject(key) != null) {
                map.put(key, toMap(object.optJSONObject(key)));
            }
            else if (object.optJSONArray(key) != null) {
                map.put(key, toList(object.optJSONArray(key)));
            }
            else {
                map.put(key, object.opt(key));
            }
        }
        return map;
    }

    public static ArrayList<String> parseStringList(final String jsonString) {
        try {
            // Null, empty or malformed input all give a new empty list, never null.
            if (!TextUtils.isEmpty((CharSequence)jsonString)) {
                final JSONArray string_array = new JSONArray(jsonString);
                return JsonUtils.toStringList(string_array);
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<String>();
    }

    public static ArrayList<String> toStringList(final JSONArray array) {
        final ArrayList<String> result = new ArrayList<String>();
        if (array != null) {
            try {
                final int length = array.length();
                if (length > 0) {
                    for (int i = 0; i < length; ++i) {
                        // If getString throws partway, the strings read so far are returned.
                        final String s = array.getString(i);
                        result.add(s);
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String toJsonString(final Object object) {
        String json = "";
        try {
            json = JSON.toJSONString(object);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
