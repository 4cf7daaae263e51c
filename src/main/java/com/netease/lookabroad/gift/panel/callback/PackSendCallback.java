/*
 * Callback pair that reports whether sending a pack item with the given send params went through
 * or failed.
 */
package com.netease.lookabroad.gift.panel.callback;

import com.netease.play.gift.meta.PackItem;
import com.netease.play.gift.send.GiftSendParams;

public interface PackSendCallback {
    void onPackSend(PackItem item, GiftSendParams options);

    void onPackSendFailed(PackItem item, GiftSendParams options);
}
