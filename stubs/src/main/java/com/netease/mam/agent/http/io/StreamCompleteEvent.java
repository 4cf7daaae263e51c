// Stand-in for the performance agent's stream event: how many bytes went through, or the failure.
package com.netease.mam.agent.http.io;

import java.util.EventObject;

public class StreamCompleteEvent extends EventObject {
    private final long bytes;
    private final Exception exception;

    public StreamCompleteEvent(Object source, long bytes, Exception exception) {
        super(source);
        this.bytes = bytes;
        this.exception = exception;
    }

    public long getBytes() {
        return bytes;
    }

    public Exception getException() {
        return exception;
    }
}
