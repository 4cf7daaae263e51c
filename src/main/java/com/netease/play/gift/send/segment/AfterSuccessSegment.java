/*
 * Runs only when the send succeeded. It schedules one balance query two seconds later for each
 * combo key, and a repeat send under the same key cancels the earlier query so that only the last
 * one fires. It always returns false, so the chain ends after this segment.
 */
package com.netease.play.gift.send.segment;

import com.netease.play.gift.send.segment.Segment.ConditionalSegment;

import android.os.Handler;

import com.netease.cloudmusic.common.ServiceLocator2;
import com.netease.play.gift.IGiftService;
import com.netease.play.gift.meta.Gift;
import com.netease.play.gift.send.GiftResult;
import com.netease.play.gift.send.GiftSendParams;

import java.util.Map;

/**
 * 实际发送成功
 */

public class AfterSuccessSegment extends BaseSegment<Gift> implements ConditionalSegment {

    @Override
    protected boolean doRun(SegmentContext<Gift> c) {
        AbstractSegmentContext<Gift> context = (AbstractSegmentContext<Gift>) c;
        GiftResult result = context.getResult();
        GiftSendParams params = context.getRequest();
        Gift data = context.getData();
        //这是一个异常情况
        if (result.getBalance() < 0) {
            return false;
        }

        String key = params.getComboKey();
        final Map<String, Runnable> map = context.getPendingRunnables();
        final Runnable oldRunnable = map.get(key);
        final Handler handler = context.getHandler();

        if (oldRunnable != null) {
            handler.removeCallbacks(oldRunnable);
        }

        Runnable newRunnable = new Runnable() {
            @Override
            public void run() {
                //延迟查询一次余额
                ServiceLocator2.getService(IGiftService.class).queryBalance();
                // Removing the entry after the query leaves the map holding only tasks that are
                // still waiting.
                map.remove(key);
            }
        };
        map.put(key, newRunnable);
        handler.postDelayed(newRunnable, 2000);

        return false;
    }

    @Override
    public boolean work(SegmentContext context) {
        AbstractSegmentContext<Gift> c = (AbstractSegmentContext<Gift>) context;
        return c.isSuccess();
    }
}
