/*
 * Sends a gift or a pack item for the given params. Each call returns LiveData of a StatusResult
 * that pairs those params with a GiftResult.
 */
package com.netease.play.gift;

import androidx.lifecycle.LiveData;

import com.netease.cloudmusic.common.list.change.StatusResult;
import com.netease.play.gift.send.GiftResult;
import com.netease.play.gift.send.GiftSendParams;

public interface GiftSendViewModel {
    LiveData<StatusResult<GiftSendParams, GiftResult>> sendGift(GiftSendParams sendParams);

    LiveData<StatusResult<GiftSendParams, GiftResult>> sendPack(GiftSendParams sendParams);
}
