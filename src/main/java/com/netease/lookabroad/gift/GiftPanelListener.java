/*
 * Receives gift panel events: a selection with a sync flag and send parameters, and a batch send
 * of ids.
 */
package com.netease.lookabroad.gift;

import com.netease.play.gift.meta.Property;
import com.netease.play.gift.meta.SelectedInfo;
import com.netease.play.gift.send.GiftSendParams;

import java.util.List;

public interface GiftPanelListener {

    void onSelected(SelectedInfo data, boolean sync, GiftSendParams params);

    void onBatchSend(List<Long> ids, int costType, Property userProperty);

}
