/*
 * Runs only when the send did not succeed, which includes the case where no result was stored, and
 * always lets the chain continue.
 */
package com.netease.play.gift.send.segment;

import com.netease.play.gift.send.segment.Segment.ConditionalSegment;

public class ContinuousFailSegment extends BaseSegment implements ConditionalSegment {

    @Override
    protected boolean doRun(SegmentContext context) {
        AbstractSegmentContext c = (AbstractSegmentContext) context;
        context.getRequest();
        return true;
    }

    @Override
    public boolean work(SegmentContext context) {
        AbstractSegmentContext c = (AbstractSegmentContext) context;

        return !c.isSuccess();
    }
}
