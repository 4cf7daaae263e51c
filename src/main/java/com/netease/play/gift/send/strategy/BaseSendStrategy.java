/*
 * Common base for send strategies. It holds the pending-task map and main Handler that
 * GiftSendController passes in, and the controller gives every strategy the same instances.
 */
package com.netease.play.gift.send.strategy;

import android.os.Handler;

import com.netease.play.gift.meta.Gift;
import com.netease.play.gift.panel.ObserverSegment;
import com.netease.play.gift.send.GiftSendCallback;
import com.netease.play.gift.send.GiftSendController;

import java.util.Map;

public abstract class BaseSendStrategy extends ObserverSegment<Gift, GiftSendCallback> {

    protected final Map<String, Runnable> pendingTasks;

    protected final Handler mainHandler;

    public BaseSendStrategy(GiftSendController dispatcher, Map<String, Runnable> pendingTasks, Handler mainHandler) {
        super(dispatcher);
        this.pendingTasks = pendingTasks;
        this.mainHandler = mainHandler;
    }

    @Override
    protected GiftSendCallback prepareObserver(GiftSendCallback state) {
        // Supplies a fresh GiftSendCallback when none is given, so subclasses always get a
        // non-null callback.
        return state == null ? new GiftSendCallback() : state;
    }
}
