package com.netease.cloudmusic.network.download;

/**
 * Holds a success flag and message; neither has a setter in this class.
 */
public class ResultValue<T> {
    private boolean success;

    private String message;

    /** Batch sub-request: its api name and whether it opts out of the cache. */
    private String name;

    private boolean noCache;

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public boolean isNoCache() {
        return noCache;
    }

    public boolean isSuccess() {
        return success;
    }
}
