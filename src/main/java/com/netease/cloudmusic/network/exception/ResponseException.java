/*
 * Unchecked ServiceException carrying a status code, with helpers that turn a cause into a short
 * tag. describe maps the throwable's class to a fixed tag, testing subclasses before their
 * parents, and formatMessage puts the code in front.
 */
package com.netease.cloudmusic.network.exception;

import java.io.IOException;
import java.net.ConnectException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

public class ResponseException extends ServiceException {

    private int code;

    public ResponseException(int code) {
        // Gives "code:404" with no space, unlike formatMessage's "code: 404, ..." form.
        this(code, "code:" + String.valueOf(code));
    }

    public ResponseException(int code, String message) {
        super(message);
        this.code = code;
    }

    public ResponseException(int code, Throwable e) {
        this(code, formatMessage(code, e));
        // initCause keeps e as the cause, since the constructor called first only takes a message.
        initCause(e);
    }

    public int getCode() {
        return code;
    }

    public static String formatMessage(int code, Throwable e) {
        // Example: code 500 with a SocketTimeoutException whose message contains "connect" gives
        // "code: 500, error: ct"; a null e gives "code: 500, ".
        return "code: " + code + ", " + (e != null ? describe(e) : "");
    }

    public static String describe(Throwable t) {
        if (t == null) {
            return "";
        } else if (t instanceof JSONException) {
            return "error: json";
        } else if (t instanceof SocketTimeoutException) {
            String message = t.getMessage();
            if (message != null && message.contains("connect")) {
                return "error: ct";
            } else {
                return "error: st";
            }

        } else if (t instanceof ConnectException) {
            return "error: conn";
        } else if (t instanceof ProtocolException) {
            return "error: protocol";
        } else if (t instanceof SocketException) {
            return "error: socket";
        } else if (t instanceof SSLException) {
            return "error: ssl";
        } else if (t instanceof UnknownHostException) {
            return "error: unkonwnhost";
        } else if (t instanceof IOException) {
            return "error: io";
        } else if (t instanceof CacheIgnoreException) {
            return "suppress: ignore cache response";
        }

        return "error: unknown";
    }
}
