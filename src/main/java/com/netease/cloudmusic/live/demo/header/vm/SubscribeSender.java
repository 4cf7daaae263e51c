/*
 * Immutable value holding a user id, a live id and whether to subscribe, with equality, hashing
 * and toString over all three fields.
 */
package com.netease.cloudmusic.live.demo.header.vm;

public final class SubscribeSender {
    private final long userId;
    private final long liveId;
    private final boolean subscribe;

    public SubscribeSender(long userId, long liveId, boolean subscribe) {
        this.userId = userId;
        this.liveId = liveId;
        this.subscribe = subscribe;
    }

    public final long getLiveId() {
        return this.liveId;
    }

    public final boolean isSubscribe() {
        return this.subscribe;
    }

    public final long getUserId() {
        return this.userId;
    }

    /**
     * Two senders are equal only when userId, liveId and subscribe all match.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof SubscribeSender)) {
            return false;
        } else {
            SubscribeSender subscribeSender = (SubscribeSender)other;
            if (this.userId != subscribeSender.userId) {
                return false;
            } else if (this.liveId != subscribeSender.liveId) {
                return false;
            } else {
                return this.subscribe == subscribeSender.subscribe;
            }
        }
    }

    @Override
    public int hashCode() {
        // Folds the three fields with multiplier 31, for example userId 1, liveId 2, subscribe
        // true gives (1*31+2)*31+1 = 1024; since it uses the same fields as equals, equal senders
        // hash alike.
        int result = Long.hashCode(userId);
        result = result * 31 + Long.hashCode(liveId);
        return result * 31 + (subscribe ? 1 : 0);
    }

    @Override
    public String toString() {
        return "SubscribeSender(userId=" + userId + ", liveId=" + liveId + ", subscribe=" + subscribe + ")";
    }
}
