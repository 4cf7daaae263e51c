package com.netease.cloudmusic.network.download;

/**
 * Holds a success flag and message; neither has a setter in this class.
 */
public class ResultValue<T> {
    private boolean success;

    private String message;

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }
}
