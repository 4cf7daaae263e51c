// Stand-in for the performance agent's counting input stream: counts the bytes read and tells
// its listeners at the end of the stream (or on close / failure).
package com.netease.mam.agent.http.io;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CountingInputStream extends FilterInputStream implements StreamCompleteListenerSource {
    private final List<StreamCompleteListener> listeners = new CopyOnWriteArrayList<>();
    private long count;
    private boolean done;

    public CountingInputStream(InputStream in) {
        super(in);
    }

    /** @param lengthKnown whether the caller reports the length itself (kept for its callers) */
    public CountingInputStream(InputStream in, boolean lengthKnown) {
        super(in);
    }

    public long getCount() {
        return count;
    }

    @Override
    public void addStreamCompleteListener(StreamCompleteListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeStreamCompleteListener(StreamCompleteListener listener) {
        listeners.remove(listener);
    }

    private void complete(Exception e) {
        if (done) {
            return;
        }
        done = true;
        StreamCompleteEvent event = new StreamCompleteEvent(this, count, e);
        for (StreamCompleteListener listener : listeners) {
            if (e == null) {
                listener.streamComplete(event);
            } else {
                listener.streamError(event);
            }
        }
    }

    @Override
    public int read() throws IOException {
        try {
            int b = super.read();
            if (b < 0) {
                complete(null);
            } else {
                count++;
            }
            return b;
        } catch (IOException e) {
            complete(e);
            throw e;
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        try {
            int n = super.read(buffer, offset, length);
            if (n < 0) {
                complete(null);
            } else {
                count += n;
            }
            return n;
        } catch (IOException e) {
            complete(e);
            throw e;
        }
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
            complete(null);
        } catch (IOException e) {
            complete(e);
            throw e;
        }
    }
}
