/*
 * Base for gift controllers that look up packs and pack items by id, route send requests to a
 * handler chosen from the request's combo level, and keep one lazily created Segment per segment
 * class.
 */
package com.netease.play.gift.panel;

import androidx.lifecycle.Observer;

import com.netease.play.gift.meta.PackItem;
import com.netease.play.gift.meta.SelectedInfo;
import com.netease.play.gift.send.GiftSendParams;
import com.netease.play.gift.send.segment.Segment;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseGiftController<P, O extends Observer> {
    private Map<Class, Segment> segments;

    protected abstract ObserverSegment findHandler(int category);

    public abstract P findPack(long giftId);

    public abstract PackItem findPackItem(long packItemId);

    public <T> T getSegment(Class<T> segmentType) {
        if (segments == null) {
            segments = new HashMap<>();
        }
        Segment segment = segments.get(segmentType);
        if (segment == null) {
            try {
                // Segments are built with their no-argument constructor. On failure the stack
                // trace is printed, null is returned, and creation is tried again on the next
                // call.
                segment = (Segment) segmentType.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
            if (segment != null) {
                segments.put(segmentType, segment);
            }
        }
        return (T) segment;
    }

    public void dispatchSend(GiftSendParams params, O observer) {
        ObserverSegment matchedObserver =
                this.findHandler(params.getComboLevel());
        if (matchedObserver != null) {
            matchedObserver.handle(params, observer);
        }
    }

    public abstract void onSelect(GiftSendParams param, SelectedInfo selectedInfo, boolean requestBalance);
}
