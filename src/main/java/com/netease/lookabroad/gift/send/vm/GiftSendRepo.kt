/*
 * Turns each send request into LiveData by running a data source's suspend call through
 * simpleLiveData. Regular gifts go to GiftSendDataSource and backpack items go to
 * PackSendDataSource.
 */
package com.netease.lookabroad.gift.send.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.fragment.scope.CoroutineScopeHolder
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.play.gift.send.GiftResult
import com.netease.play.gift.send.GiftSendParams
import kotlinx.coroutines.CoroutineScope

class GiftSendRepo(scope: CoroutineScope) : CoroutineScopeHolder(scope) {

    /**
     * Both sources are created lazily on the repo's scope, so each is built only when its kind of
     * send first happens.
     */
    private val giftSource: GiftSendDataSource by lazy {
        GiftSendDataSource(scope)
    }

    private val packSource: PackSendDataSource by lazy {
        PackSendDataSource(scope)
    }

    fun sendGift(sender: GiftSendParams): LiveData<StatusResult<GiftSendParams, GiftResult>> {
        return simpleLiveData(sender) {
            giftSource.sendGift(it)
        }
    }

    fun sendPack(sender: GiftSendParams): LiveData<StatusResult<GiftSendParams, GiftResult>> {
        return simpleLiveData(sender) {
            packSource.sendPack(it)
        }
    }
}
