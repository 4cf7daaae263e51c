/*
 * Declares a listener told of a SessionProperty event with an int flag; Companion is an empty
 * singleton holder.
 */
package com.netease.live.im.session.listener;

public interface SessionEventListener {
    ListenerHolder Companion = ListenerHolder.INSTANCE;

    void notifyEvent(SessionProperty event, int flag);

    public static final class ListenerHolder {
        static final ListenerHolder INSTANCE = new ListenerHolder();

        private ListenerHolder() {
        }
    }
}
