package com.netease.lookabroad.stubserver;

/** An error answer of the API server stand-in: {code, message[, data]}. */
public class ApiException extends Exception {
    final int code;
    final Object data;

    public ApiException(int code, String message) {
        this(code, message, null);
    }

    public ApiException(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.data = data;
    }
}
