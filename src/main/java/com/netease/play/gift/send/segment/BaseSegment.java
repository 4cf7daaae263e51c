/*
 * Runs doRun synchronously and hands its boolean to the callback; by default the chain continues.
 */
package com.netease.play.gift.send.segment;

public class BaseSegment<T> implements Segment<T> {

    @Override
    public void run(SegmentContext<T> context, SegmentCallback callback) {
        callback.onComplete(doRun(context));
    }

    protected boolean doRun(SegmentContext<T> context) {
        return true;
    }
}
