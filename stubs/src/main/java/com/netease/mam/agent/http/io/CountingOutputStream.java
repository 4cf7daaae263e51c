// Stand-in for the performance agent's counting output stream: counts the bytes written and
// tells its listeners when it is closed (or fails).
package com.netease.mam.agent.http.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CountingOutputStream extends FilterOutputStream implements StreamCompleteListenerSource {
    private final List<StreamCompleteListener> listeners = new CopyOnWriteArrayList<>();
    private long count;
    private boolean done;

    public CountingOutputStream(OutputStream out) {
        super(out);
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
    public void write(int b) throws IOException {
        try {
            out.write(b);
            count++;
        } catch (IOException e) {
            complete(e);
            throw e;
        }
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        try {
            out.write(buffer, offset, length);
            count += length;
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
