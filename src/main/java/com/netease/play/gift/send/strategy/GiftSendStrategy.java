/*
 * Builds the send pipeline for regular gifts. createSegment looks the gift up through the
 * dispatcher and assembles the segment list. It wraps the list in an AbstractSegmentContext
 * together with the request, shared task map, Handler, gift and callback. The context routes
 * property updates back to this strategy and selection results to the dispatcher's onSelect.
 */
package com.netease.play.gift.send.strategy;

import android.os.Handler;

import com.netease.play.gift.meta.Gift;
import com.netease.play.gift.meta.Property;
import com.netease.play.gift.meta.SelectedInfo;
import com.netease.play.gift.send.GiftSendCallback;
import com.netease.play.gift.send.GiftSendController;
import com.netease.play.gift.send.GiftSendParams;
import com.netease.play.gift.send.segment.AbstractSegmentContext;
import com.netease.play.gift.send.segment.AfterFailSegment;
import com.netease.play.gift.send.segment.AfterSuccessSegment;
import com.netease.play.gift.send.segment.BeforeSegment;
import com.netease.play.gift.send.segment.ContinuousFailSegment;
import com.netease.play.gift.send.segment.LogSegment;
import com.netease.play.gift.send.segment.RealSendSegment;
import com.netease.play.gift.send.segment.RecentSegment;
import com.netease.play.gift.send.segment.Segment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GiftSendStrategy extends BaseSendStrategy {

    public GiftSendStrategy(GiftSendController dispatcher, Map<String, Runnable> pendingTasks, Handler mainHandler) {
        super(dispatcher, pendingTasks, mainHandler);
    }

    @Override
    protected Segment.SegmentContext createSegment(GiftSendParams sendParams, GiftSendCallback callback) {
        final long giftId = sendParams.getGiftId();
        // findPack reads the regular gift repository. An unknown id yields null, and no context is
        // built.
        final Gift gift = dispatcher.findPack(giftId);
        final boolean isContinuousGift = gift != null && gift.isContinuous();
        if (gift == null) {
            return null;
        }
        // The order here is the order handed to the context. ContinuousFailSegment is added only
        // for continuous gifts.
        List segments = new ArrayList<>();
        segments.add(dispatcher.getSegment(BeforeSegment.class));
        segments.add(dispatcher.getSegment(LogSegment.class));
        segments.add(dispatcher.getSegment(RealSendSegment.class));
        if (isContinuousGift) {
            segments.add(dispatcher.getSegment(ContinuousFailSegment.class));
        }
        segments.add(dispatcher.getSegment(RecentSegment.class));
        segments.add(dispatcher.getSegment(AfterSuccessSegment.class));
        segments.add(dispatcher.getSegment(AfterFailSegment.class));
        return new AbstractSegmentContext<Gift>(segments, sendParams, pendingTasks, mainHandler, gift, callback) {

            @Override
            public void updateProperty(GiftSendParams sendParams, Property property, boolean updateTips) {
                GiftSendStrategy.this.updateProperty(sendParams, property, updateTips);
            }

            @Override
            public void setSelectedInfo(SelectedInfo info) {
                // isSuccess() is passed as the requestBalance argument, so every SelectionListener
                // receives it.
                GiftSendStrategy.this.dispatcher.onSelect(getRequest(), info, isSuccess());
            }
        };
    }

    /**
     * Empty here, so property updates for regular gifts have no effect unless a subclass overrides
     * this.
     */
    @Override
    public void updateProperty(GiftSendParams sendParams, Property property, boolean updateTips) {
    }
}
