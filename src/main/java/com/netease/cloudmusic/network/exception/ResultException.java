/*
 * ServiceException subtype carrying only a message.
 */
package com.netease.cloudmusic.network.exception;

public class ResultException extends ServiceException {
    public ResultException(String message) {
        super(message);
    }
}
