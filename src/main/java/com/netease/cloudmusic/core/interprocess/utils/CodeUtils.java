/*
 * Converts objects to and from JSON with one shared Gson instance. Null maps to null in both
 * directions, and any runtime failure from Gson is rethrown as an InterProcessException carrying
 * an encode or decode error code.
 */
package com.netease.cloudmusic.core.interprocess.utils;

import com.google.gson.Gson;
import com.netease.cloudmusic.core.interprocess.exception.InterProcessException;

import java.lang.reflect.Type;

/**
 * Encodes call arguments, results and events as JSON for the trip between processes.
 */
public class CodeUtils {
    /**
     * A single Gson instance is shared. Gson instances are thread-safe, so concurrent calls can
     * use it.
     */
    private static final Gson GSON = new Gson();

    public static String encode(Object object) throws InterProcessException {
        if (object == null) {
            return null;
        }
        try {
            return GSON.toJson(object);
        } catch (RuntimeException e) {
            throw new InterProcessException(InterProcessException.ERR_CODE_GSON_ENCODE_FAIL, "cannot encode " + object.getClass(), e);
        }
    }

    /**
     * Because type is passed in, generic types decode fully. For example, a TypeToken's type for
     * List<String> yields a list of strings instead of raw maps.
     */
    public static <T> T decode(String data, Type type) throws InterProcessException {
        if (data == null) {
            return null;
        }
        try {
            return GSON.fromJson(data, type);
        } catch (RuntimeException e) {
            throw new InterProcessException(InterProcessException.ERR_CODE_GSON_DECODE_FAIL, "cannot decode " + type, e);
        }
    }
}
