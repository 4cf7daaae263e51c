/*
 * ServiceException subtype that only passes its message up.
 */
package com.netease.cloudmusic.network.exception;

public class ClientException extends ServiceException {
    public ClientException(String message) {
        super(message);
    }
}
