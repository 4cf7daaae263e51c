/*
 * Before a pack-item send, lowers the item's count by the request count and applies it with
 * afterSelect set to true. It then moves any task waiting under the combo key two seconds later
 * and continues the chain.
 */
package com.netease.play.gift.send.segment;

import android.os.Handler;

import com.netease.play.gift.meta.PackItem;
import com.netease.play.gift.meta.Property;
import com.netease.play.gift.send.GiftSendParams;

/**
 * 发送前的流程
 */

public class FreeBeforeSegment extends BaseSegment<PackItem> {

    @Override
    protected boolean doRun(SegmentContext<PackItem> context) {
        GiftSendParams params = context.getRequest();
        PackItem data = context.getData();

        Property property = data.getProperty();
        //扣除背包库存
        property.setNum(property.getNum() - params.getCount());
        context.updateProperty(params, property, true);

        //推迟待执行的任务
        final Runnable oldRunnable = context.getPendingRunnables().get(params.getComboKey());
        if (oldRunnable != null) {
            Handler handler = context.getHandler();
            handler.removeCallbacks(oldRunnable);
            handler.postDelayed(oldRunnable, 2000);
        }

        return true;
    }
}
