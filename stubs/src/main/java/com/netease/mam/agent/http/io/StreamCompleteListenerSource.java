// Stand-in for the performance agent's counting streams' listener registry.
package com.netease.mam.agent.http.io;

public interface StreamCompleteListenerSource {
    void addStreamCompleteListener(StreamCompleteListener listener);

    void removeStreamCompleteListener(StreamCompleteListener listener);
}
