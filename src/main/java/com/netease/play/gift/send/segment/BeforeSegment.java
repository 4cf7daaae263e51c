/*
 * Subtracts the request's total worth from the balance held by the gift service before sending. If
 * a delayed task is already waiting under the same combo key, it moves that task two seconds later
 * so that it runs after this send. It always continues the chain.
 */
package com.netease.play.gift.send.segment;

import android.os.Handler;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.play.gift.IGiftService;
import com.netease.play.gift.meta.Gift;
import com.netease.play.gift.send.GiftSendParams;

/**
 * 发送前的流程
 */

public class BeforeSegment extends BaseSegment<Gift> {

    @Override
    protected boolean doRun(Segment.SegmentContext<Gift> context) {
        GiftSendParams params = context.getRequest();
        //扣除我的礼物余额
        long balance = ServiceLocator2.getService(IGiftService.class).getBalance();
        long newBalance = balance - params.getTotalWorth();
        if (balance != newBalance) {
            ServiceLocator2.getService(IGiftService.class).setBalance(newBalance);
        }

        //处理超时任务
        final Runnable oldRunnable = context.getPendingRunnables().get(params.getComboKey());
        if (oldRunnable != null) {
            final Handler handler = context.getHandler();
            handler.removeCallbacks(oldRunnable);
            // The same runnable is posted again, so the map entry for the key still refers to it.
            handler.postDelayed(oldRunnable, 2000);
        }

        return true;
    }
}
