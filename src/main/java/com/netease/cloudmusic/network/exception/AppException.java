/*
 * MessageException subtype that adds nothing but its type.
 */
package com.netease.cloudmusic.network.exception;

public class AppException extends MessageException {

    public AppException(String message) {
        super(message);
    }
}
