/*
 * Builds a selected-info record from the request's gift id, tag, combo count, count and receivers.
 * It passes the record to the context's setSelectedInfo and continues the chain.
 */
package com.netease.play.gift.send.segment;

import com.netease.play.gift.meta.SelectedInfo;
import com.netease.play.gift.send.GiftSendParams;

/**
 * 记录最近选中的礼物
 */

public class RecentSegment extends BaseSegment {

    @Override
    protected boolean doRun(SegmentContext context) {
        AbstractSegmentContext c = (AbstractSegmentContext) context;
        GiftSendParams params = context.getRequest();

        //用户选中的礼物
        SelectedInfo selectedInfo = new SelectedInfo();
        // The third argument is the literal 1 for every record.
        selectedInfo.setGift(params.getGiftId(), params.getTag(), 1);
        selectedInfo.setComboCount(params.getComboCount());
        selectedInfo.setCount(params.getCount());
        selectedInfo.setReceivers(params.getReceivers());

        //通知选中的礼物
        c.setSelectedInfo(selectedInfo);

        return true;
    }
}
