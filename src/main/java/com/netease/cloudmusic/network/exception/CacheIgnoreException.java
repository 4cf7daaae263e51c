/*
 * Checked NetworkException that ResponseException.describe reports as a suppressed cache response,
 * not an error.
 */
package com.netease.cloudmusic.network.exception;

public class CacheIgnoreException extends NetworkException {

    private static final long serialVersionUID = 8075490833047027590L;

    public CacheIgnoreException(String message) {
        super(message);
    }
}
