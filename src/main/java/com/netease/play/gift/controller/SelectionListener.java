/*
 * Callback receiving the chosen send params, the selection details and the hasOwner flag.
 */
package com.netease.play.gift.controller;

import com.netease.play.gift.meta.SelectedInfo;
import com.netease.play.gift.send.GiftSendParams;

public interface SelectionListener {
    void onSelect(GiftSendParams param, SelectedInfo selectedInfo, boolean hasOwner);
}
