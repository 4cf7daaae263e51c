/*
 * Immutable pair of a user id and whether that user is subscribed; it defines no equals or
 * hashCode, so instances compare by identity.
 */
package com.netease.cloudmusic.live.demo.header.vm;

public final class SubscribeState {

    private final boolean subscribe;
    private final long userId;

    public SubscribeState(long userId, boolean subscribe) {
        this.userId = userId;
        this.subscribe = subscribe;
    }

    public final boolean isSubscribe() {
        return subscribe;
    }

    public final long getUserId() {
        return userId;
    }
}
