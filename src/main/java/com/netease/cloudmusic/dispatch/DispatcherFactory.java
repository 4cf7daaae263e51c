/*
 * Maps a string id to a DispatchTask; each implementation chooses the task for an id.
 */
package com.netease.cloudmusic.dispatch;

public interface DispatcherFactory {
    public DispatchTask getDispatcher(String id);
}
