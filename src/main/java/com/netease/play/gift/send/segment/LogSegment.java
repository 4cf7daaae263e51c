/*
 * Passes the request to the gift service's send log and always continues the chain.
 */
package com.netease.play.gift.send.segment;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.play.gift.IGiftService;
import com.netease.play.gift.send.GiftSendParams;

/**
 * 记录礼物发送日志
 */

public class LogSegment extends BaseSegment {

    @Override
    protected boolean doRun(SegmentContext context) {
        GiftSendParams params = context.getRequest();
        ServiceLocator2.getService(IGiftService.class).logSend(params);

        return true;
    }
}
