/*
 * Builds the send pipeline for pack items the same way GiftSendStrategy does, but with the pack
 * lookup and the Free and RealPackSend segments. GiftSendController subclasses it anonymously to
 * supply updateProperty. The context calls that method so property changes reach the pack
 * repository. Selection results go to the dispatcher's onSelect, as they do for regular gifts.
 */
package com.netease.play.gift.send.strategy;

import android.os.Handler;

import com.netease.play.gift.meta.PackItem;
import com.netease.play.gift.meta.Property;
import com.netease.play.gift.meta.SelectedInfo;
import com.netease.play.gift.send.GiftSendCallback;
import com.netease.play.gift.send.GiftSendController;
import com.netease.play.gift.send.GiftSendParams;
import com.netease.play.gift.send.segment.AbstractSegmentContext;
import com.netease.play.gift.send.segment.ContinuousFailSegment;
import com.netease.play.gift.send.segment.FreeAfterFailSegment;
import com.netease.play.gift.send.segment.FreeAfterSuccessSegment;
import com.netease.play.gift.send.segment.FreeBeforeSegment;
import com.netease.play.gift.send.segment.LogSegment;
import com.netease.play.gift.send.segment.RealPackSendSegment;
import com.netease.play.gift.send.segment.RecentSegment;
import com.netease.play.gift.send.segment.Segment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class PackSendStrategy extends BaseSendStrategy {
    public PackSendStrategy(GiftSendController dispatcher, Map<String, Runnable> pendingTasks, Handler mainHandler) {
        super(dispatcher, pendingTasks, mainHandler);
    }

    @Override
    protected Segment.SegmentContext createSegment(GiftSendParams sendParams, GiftSendCallback callback) {
        final long giftId = sendParams.getGiftId();
        // The item is looked up in the pack repository; a missing item stops here with no context.
        final PackItem packItem = dispatcher.findPackItem(giftId);
        if (packItem == null) {
            return null;
        }
        // Continuity is read from the item's data, and only packItem itself was null-checked
        // above.
        final boolean isContinousGift = packItem.getData().isContinuous();
        // Same shape as the regular list: LogSegment, RecentSegment and the optional
        // ContinuousFailSegment are shared, and the rest are replaced by pack versions.
        List segments = new ArrayList<>();
        segments.add(dispatcher.getSegment(FreeBeforeSegment.class));
        segments.add(dispatcher.getSegment(LogSegment.class));
        segments.add(dispatcher.getSegment(RealPackSendSegment.class));
        if (isContinousGift) {
            segments.add(dispatcher.getSegment(ContinuousFailSegment.class));
        }
        segments.add(dispatcher.getSegment(RecentSegment.class));
        segments.add(dispatcher.getSegment(FreeAfterSuccessSegment.class));
        segments.add(dispatcher.getSegment(FreeAfterFailSegment.class));
        return new AbstractSegmentContext<PackItem>(segments, sendParams, pendingTasks, mainHandler, packItem, callback) {

            @Override
            public void updateProperty(GiftSendParams sendParams, Property property, boolean updateTips) {
                PackSendStrategy.this.updateProperty(sendParams, property, updateTips);
            }

            @Override
            public void setSelectedInfo(SelectedInfo info) {
                // As in GiftSendStrategy, isSuccess() is passed as the requestBalance argument of
                // onSelect.
                PackSendStrategy.this.dispatcher.onSelect(getRequest(), info, isSuccess());
            }
        };
    }
}
