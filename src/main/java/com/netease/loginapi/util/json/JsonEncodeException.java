/*
 * Unchecked error for turning Java objects into JSON text; throwError wraps any exception in it,
 * prefixing its message and keeping the cause, so callers need no throws clause.
 */
package com.netease.loginapi.util.json;

public class JsonEncodeException extends JsonException {
    public static final long serialVersionUID = 6856163011115346793L;

    public JsonEncodeException() {
    }

    public JsonEncodeException(String message) {
        super(message);
    }

    public JsonEncodeException(String message, Throwable cause) {
        super(message, cause);
    }

    public static void throwError(Exception e) throws JsonEncodeException {
        throw new JsonEncodeException("Json encode failed:" + e.getMessage(), e);
    }
}
