// Stand-in for the performance agent's stream listener.
package com.netease.mam.agent.http.io;

public interface StreamCompleteListener {
    void streamComplete(StreamCompleteEvent event);

    void streamError(StreamCompleteEvent event);
}
