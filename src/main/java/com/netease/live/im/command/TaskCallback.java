/*
 * Receives notice when a message task starts and when it ends.
 */
package com.netease.live.im.command;

public interface TaskCallback {
    void onTaskStart(MessageTask task);
    void onTaskEnd(MessageTask task);
}
