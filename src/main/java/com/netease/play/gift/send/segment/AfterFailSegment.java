/*
 * Adds the request's total worth back onto the balance held by the gift service, and always lets
 * the chain continue.
 */
package com.netease.play.gift.send.segment;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.play.gift.IGiftService;
import com.netease.play.gift.meta.Gift;
import com.netease.play.gift.send.GiftSendParams;

/**
 * 实际发送失败
 */

public class AfterFailSegment extends BaseSegment<Gift> {

    @Override
    protected boolean doRun(SegmentContext<Gift> context) {
        GiftSendParams params = context.getRequest();
        long balance = ServiceLocator2.getService(IGiftService.class).getBalance();
        long newBalance = params.getTotalWorth() + balance;
        // A total worth of zero leaves the balance unchanged, so the write is skipped.
        if (newBalance != balance) {
            ServiceLocator2.getService(IGiftService.class).setBalance(newBalance);
        }

        return true;
    }
}
