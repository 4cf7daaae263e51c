/*
 * Routes gift sending for both regular and pack gifts. The constructor registers the controller as
 * send dispatcher with both repositories, and findHandler picks a send strategy by type; the
 * strategies then call back into findPack, findPackItem and onSelect. Strategies are created
 * lazily and cached, and they share the one main-looper Handler and pending-task map set up by
 * initHandlers. Selection results go to every registered SelectionListener in the order the
 * listeners were added.
 */
package com.netease.play.gift.send;

import android.os.Handler;
import android.os.Looper;

import com.netease.play.gift.controller.BasePanelController;
import com.netease.play.gift.controller.PackPanelController;
import com.netease.play.gift.controller.SelectionListener;
import com.netease.play.gift.meta.Gift;
import com.netease.play.gift.meta.PackItem;
import com.netease.play.gift.meta.Property;
import com.netease.play.gift.meta.SelectedInfo;
import com.netease.play.gift.panel.BaseGiftController;
import com.netease.play.gift.send.strategy.BaseSendStrategy;
import com.netease.play.gift.send.strategy.GiftSendStrategy;
import com.netease.play.gift.send.strategy.PackSendStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GiftSendController extends BaseGiftController<Gift, GiftSendCallback> {

    /**
     * 真实订阅者
     */
    private final List<SelectionListener> listeners = new ArrayList<>();

    /**
     * 普通礼物管理仓库
     */
    private final BasePanelController giftRepository;

    /**
     * 背包礼物管理仓库
     */
    protected final PackPanelController packRepository;

    /**
     * UI线程Handler
     */
    protected Handler uiHandler;

    /**
     * 待执行任务
     */
    protected Map<String, Runnable> pendingRunnables;

    protected GiftSendStrategy giftStrategy;

    protected PackSendStrategy packStrategy;

    public GiftSendController(BasePanelController giftRepository, PackPanelController packRepository) {
        this.giftRepository = giftRepository;
        this.packRepository = packRepository;
        // Both repositories hold this controller as their dispatcher from construction on.
        giftRepository.setSendDispatcher(this);
        packRepository.setSendDispatcher(this);
    }

    public void addListener(SelectionListener listener) {
        listeners.add(listener);
    }

    public void removeListener(SelectionListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onSelect(GiftSendParams sendParams, SelectedInfo info, boolean requestBalance) {
        // A listener that was added twice is called twice.
        for (SelectionListener listener : listeners) {
            listener.onSelect(sendParams, info, requestBalance);
        }
    }

    @Override
    public PackItem findPackItem(long giftId) {
        return packRepository.findPackItem(giftId);
    }

    @Override
    public Gift findPack(long giftId) {
        // Looks up regular gifts only; pack items go through findPackItem.
        return giftRepository.findGift(giftId);
    }

    @Override
    protected BaseSendStrategy findHandler(int type) {
        // Must run before a strategy is built, so that each strategy receives the same non-null
        // map and Handler.
        initHandlers();
        if (type != 0) {//类型不为0时都走PackSendStrategy
            if (packStrategy == null) {
                // The pack strategy's property updates are written to the pack repository.
                packStrategy = new PackSendStrategy(this, pendingRunnables, uiHandler) {
                    @Override
                    public void updateProperty(GiftSendParams sendParams, Property property, boolean refresh) {
                        packRepository.updatePackProperty(sendParams, property);
                    }
                };
            }
            return packStrategy;
        }
        if (giftStrategy == null) {
            giftStrategy = new GiftSendStrategy(this, pendingRunnables, uiHandler);
        }
        return giftStrategy;
    }

    /**
     * Idempotent: the main-looper Handler and the task map are created only on the first call.
     */
    public void initHandlers() {
        if (uiHandler == null) {
            uiHandler = new Handler(Looper.getMainLooper());
        }
        if (pendingRunnables == null) {
            pendingRunnables = new HashMap<>();
        }
    }

}
