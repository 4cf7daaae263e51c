/*
 * Starts a gift send. send swaps a null callback for a new GiftSendCallback, asks the subclass to
 * build a segment context from the params and callback, and starts it with runNext. When
 * createSegment returns null, nothing runs and the callback is never invoked.
 */
package com.netease.lookabroad.gift.sender;

import com.netease.play.gift.send.GiftSendCallback;
import com.netease.play.gift.send.GiftSendParams;
import com.netease.play.gift.send.segment.Segment;

public abstract class GiftSender {

    private final GiftSendCallback nonNullOptions(GiftSendCallback callback) {
        if (callback == null) {
            callback = new GiftSendCallback();
        }

        return callback;
    }

    public final void send(GiftSendParams options, GiftSendCallback callback) {
        Segment.SegmentContext<?> segmentContext = createSegment(options, nonNullOptions(callback));
        if (segmentContext != null) {
            segmentContext.runNext();
        }
    }

    /**
     * Subclasses get a non-null callback here and may return null to skip sending.
     */
    protected abstract Segment.SegmentContext<?> createSegment(GiftSendParams options, GiftSendCallback callback);
}
