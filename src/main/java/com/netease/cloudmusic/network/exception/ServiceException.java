/*
 * MessageException base for service errors such as ResponseException, CodeException and
 * ResultException.
 */
package com.netease.cloudmusic.network.exception;

public class ServiceException extends MessageException {
    public ServiceException(String message) {
        super(message);
    }

    public ServiceException(Throwable cause) {
        super(cause);
    }
}
