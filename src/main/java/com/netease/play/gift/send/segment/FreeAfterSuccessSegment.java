/*
 * Runs only when a pack-item send succeeded. If the result carries a non-negative balance, it
 * schedules a property update with that count two seconds later under the combo key, replacing any
 * task already waiting there. It always returns false, which ends the chain.
 */
package com.netease.play.gift.send.segment;

import com.netease.play.gift.send.segment.Segment.ConditionalSegment;

import android.os.Handler;

import com.netease.play.gift.meta.PackItem;
import com.netease.play.gift.meta.Property;
import com.netease.play.gift.send.GiftResult;
import com.netease.play.gift.send.GiftSendParams;

import java.util.Map;

/**
 * 实际发送成功
 */

public class FreeAfterSuccessSegment extends BaseSegment<PackItem> implements ConditionalSegment {

    @Override
    protected boolean doRun(SegmentContext<PackItem> c) {
        AbstractSegmentContext<PackItem> context = (AbstractSegmentContext<PackItem>) c;
        GiftResult result = context.getResult();
        GiftSendParams params = context.getRequest();
        PackItem data = context.getData();

        Property property = null;
        //如果此时有返回属性信息，则使用服务器端的数据
        if (result != null && result.getBalance() >= 0) {
            property = new Property(result.getBalance(),
                    data.getProperty().getVersion(), data.getProperty().getPromotionVO());
        }

        if (property != null) {
            String key = params.getComboKey();
            final Map<String, Runnable> map = context.getPendingRunnables();
            final Runnable oldRunnable = map.get(key);
            final Handler handler = context.getHandler();
            // The replaced task is cancelled and never runs here, so only the newest count gets
            // applied.
            if (oldRunnable != null) {
                handler.removeCallbacks(oldRunnable);
            }

            // The anonymous runnable can capture only final or effectively final locals, so the
            // property is copied into one.
            final Property newProperty = property;
            Runnable newRunnable = new Runnable() {
                @Override
                public void run() {
                    context.updateProperty(params, newProperty, false);

                    map.remove(key);
                }
            };
            map.put(key, newRunnable);
            handler.postDelayed(newRunnable, 2000);
        }

        return false;
    }

    @Override
    public boolean work(SegmentContext context) {
        AbstractSegmentContext c = (AbstractSegmentContext) context;

        return c.isSuccess();
    }
}
