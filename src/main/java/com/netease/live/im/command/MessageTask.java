/*
 * Runnable message task with a priority, a merge check, a persistence flag and a cancel hook.
 */
package com.netease.live.im.command;

public interface MessageTask extends Runnable {
    boolean canMerge(MessageTask task);

    int getPriority();

    void setPersistent(boolean persistent);

    void onCancel();
}
