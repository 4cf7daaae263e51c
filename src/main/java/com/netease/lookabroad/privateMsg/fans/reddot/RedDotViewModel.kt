package com.netease.lookabroad.privateMsg.fans.reddot

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.netease.cloudmusic.common.list.change.StatusResult

/**
 * The fans red dot of the message screens: consuming a notice type marks it read, its unread
 * total going to zero for the registered listeners.
 */
class RedDotViewModel : ViewModel() {

    private val consumeUnreadSource = ConsumeUnreadSource()

    fun getConsumeUnreadSource(): ConsumeUnreadSource = consumeUnreadSource

    class ConsumeUnreadSource {
        private val liveData = MutableLiveData<StatusResult<List<String>, Unit>>()

        fun getLiveData(): LiveData<StatusResult<List<String>, Unit>> = liveData

        fun consume(types: List<String>) {
            types.forEach { RedDotObserverRegistry.onUnreadCount(it, 0L) }
            liveData.value = StatusResult.success(types, Unit)
        }
    }
}
