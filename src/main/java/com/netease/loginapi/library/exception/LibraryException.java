/*
 * Unchecked exception with a message and an optional cause, for failures in libraries the SDK
 * depends on.
 */
package com.netease.loginapi.library.exception;

/**
 * SDK依赖的库缺失或出错
 */
public class LibraryException extends RuntimeException {

    public LibraryException(String detailMessage) {
        super(detailMessage);
    }

    public LibraryException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
