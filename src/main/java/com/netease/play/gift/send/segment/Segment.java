/*
 * Defines a segment as a step that reports through a callback whether the chain should go on. The
 * context gives each step the request, the pending tasks keyed by combo key, a handler and the
 * item data. An optional work check decides whether a segment runs at all.
 */
package com.netease.play.gift.send.segment;

import android.os.Handler;

import com.netease.cloudmusic.INoProguard;
import com.netease.play.gift.meta.Property;
import com.netease.play.gift.send.GiftSendParams;

import java.util.Map;

/**
 * 分阶段处理的任务类型
 */

public interface Segment<T> extends INoProguard {
    void run(SegmentContext<T> context, SegmentCallback callback);

    interface SegmentCallback {
        /**
         * Passing false ends the chain for this send.
         */
        void onComplete(boolean runNext);
    }

    interface PropertyUpdater {
        /**
         * 礼物属性更新
         *
         * @param params      请求参数
         * @param property    礼物属性
         * @param afterSelect true 表示发送前的预处理
         */
        void updateProperty(GiftSendParams params, Property property, boolean afterSelect);
    }

    interface SegmentContext<T> extends PropertyUpdater {
        GiftSendParams getRequest();

        Map<String, Runnable> getPendingRunnables();

        /**
         * run next segment
         */
        void runNext();

        T getData();

        Handler getHandler();
    }

    interface ConditionalSegment {
        boolean work(SegmentContext context);
    }
}
