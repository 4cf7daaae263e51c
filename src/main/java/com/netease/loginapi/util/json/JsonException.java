/*
 * Unchecked exception for JSON encoding and decoding errors, with an optional message and cause.
 */
package com.netease.loginapi.util.json;

/**
 * JSON编解码异常
 */
public class JsonException extends RuntimeException {
    /**
     * A fixed id keeps serialized instances of this class readable across builds.
     */
    public static final long serialVersionUID = 3466379318720372522L;

    public JsonException() {
    }

    public JsonException(String message) {
        super(message);
    }

    public JsonException(String message, Throwable cause) {
        super(message, cause);
    }
}
