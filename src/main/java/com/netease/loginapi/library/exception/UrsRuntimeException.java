/*
 * Unchecked exception type whose three constructors pass a message, a cause, or both straight to
 * RuntimeException.
 */
package com.netease.loginapi.library.exception;

public class UrsRuntimeException extends RuntimeException {

    public UrsRuntimeException(String detailMessage) {
        super(detailMessage);
    }

    public UrsRuntimeException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public UrsRuntimeException(Throwable throwable) {
        super(throwable);
    }
}
