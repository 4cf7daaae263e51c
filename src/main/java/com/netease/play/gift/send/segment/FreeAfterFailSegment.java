/*
 * Restores the item's count after a pack-item send that failed. If the result still carries a
 * non-negative balance, that value becomes the count and is applied at once. Otherwise the sent
 * count is added back, either at once or, for a continuous item sent anonymously, in a task
 * delayed two seconds under the combo key. The chain always continues.
 */
package com.netease.play.gift.send.segment;

import android.os.Handler;

import com.netease.play.gift.meta.PackItem;
import com.netease.play.gift.meta.Property;
import com.netease.play.gift.send.GiftResult;
import com.netease.play.gift.send.GiftSendParams;

import java.util.Map;

/**
 * 实际发送失败
 */

public class FreeAfterFailSegment extends BaseSegment<PackItem> {

    @Override
    protected boolean doRun(SegmentContext<PackItem> c) {
        AbstractSegmentContext<PackItem> context = (AbstractSegmentContext<PackItem>) c;
        GiftSendParams params = context.getRequest();
        GiftResult result = context.getResult();
        PackItem data = context.getData();

        Property property = null;
        //如果此时有返回属性信息，则使用服务器端的数据
        if (result != null && result.getBalance() >= 0) {
            property = new Property(result.getBalance(),
                    data.getProperty().getVersion(), data.getProperty().getPromotionVO());
        }

        boolean isContinuous = context.getData().getData().isContinuous();
        if (property == null) {
            //recover
            if (isContinuous && params.isAnonymous()) {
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
                        // The replaced task is cancelled above but still runs here, before this
                        // task's own update, so its change is kept.
                        if (oldRunnable != null) {
                            oldRunnable.run();
                        }
                        Property property = data.getProperty();
                        // For example, a count of 3 with a request count of 2 brings the count
                        // back to 5 when the task runs.
                        property.setNum(property.getNum() + params.getCount());
                        context.updateProperty(params, property, false);

                        map.remove(key);
                    }
                };
                map.put(key, newRunnable);
                handler.postDelayed(newRunnable, 2000);
            } else {
                Property itemProperty = data.getProperty();
                itemProperty.setNum(itemProperty.getNum() + params.getCount());
                context.updateProperty(params, itemProperty, false);
            }

        } else {
            data.getProperty().setNum(property.getNum());
            context.updateProperty(params, property, false);
        }

        return true;
    }
}
