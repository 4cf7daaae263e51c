/*
 * Implements the shared gift-sending interface by forwarding gift and backpack sends to a
 * GiftSendRepo.
 */
package com.netease.lookabroad.gift.send.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.play.gift.GiftSendViewModel as GiftSender
import com.netease.play.gift.send.GiftResult
import com.netease.play.gift.send.GiftSendParams

class GiftSendViewModel : BaseViewModel(), GiftSender {

    /**
     * The repo is created lazily on viewModelScope, so any pending sends are cancelled when the
     * view model is cleared.
     */
    private val repo by lazy {
        GiftSendRepo(viewModelScope)
    }

    override fun sendPack(sender: GiftSendParams): LiveData<StatusResult<GiftSendParams, GiftResult>> {
        return repo.sendPack(sender)
    }

    override fun sendGift(sender: GiftSendParams): LiveData<StatusResult<GiftSendParams, GiftResult>> {
        return repo.sendGift(sender)
    }
}
