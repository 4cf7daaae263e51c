package com.netease.lookabroad.home.message

import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.network.INetworkService
import com.netease.lookabroad.appcommon.preference.BaeSettingsPreference
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.home.message.MessageTabRedDotData.Companion.RED_DOT_TYPE_COUNT
import com.netease.lookabroad.home.message.MessageTabRedDotData.Companion.RED_DOT_TYPE_NONE
import com.netease.lookabroad.observer.LongObserverProvider
import com.netease.lookabroad.privateMsg.fans.reddot.RedDotObserverRegistry
import com.netease.lookabroad.privateMsg.session.structure.FansEvent
import com.netease.lookabroad.privateMsg.session.structure.SessionManager
import com.netease.lookabroad.user.vm.UserPageInfoApi
import kotlinx.coroutines.launch

class MessageFansCountManager: BaseViewModel() {
    /**
     * Persisted count; -1 is the default when nothing is stored.
     */
    private var fansCountInStore by BaeSettingsPreference.createDelegate(FANS_COUNT_PREFERENCE_KEY,-1L)

    init {
        // On logout the stored count is reset to -1, the same as never stored.
        ServiceLocator.getService(IEventCenter::class.java)
            .get("EVENT_LOG_OUT")
            .observeNoStickyForever { fansCountInStore = -1}

        // A sticky observer also receives the last value posted before it subscribed; a null value
        // is treated as 0, which shows no red dot.
        ServiceLocator.getService(IEventCenter::class.java)
            .of(LongObserverProvider::class.java)
            .longObserver
            .observeStickyForever{ fansCountInStore ->
                postRedDotEvent(fansCountInStore?:0)
            }

        // The channel carries the unread private messages and the unchecked new fans together.
        SessionManager.unreadCount.observeForever { postCount() }
        ServiceLocator.getService(IEventCenter::class.java)
            .get(SessionManager.FANS_EVENT_KEY)
            .observeNoStickyForever {
                if (it is FansEvent) {
                    fansCountInStore = it.totalUncheck
                    postCount()
                }
            }
    }

    private fun postCount() {
        ServiceLocator.getService(IEventCenter::class.java)
            .of(LongObserverProvider::class.java)
            .longObserver
            .post((SessionManager.unreadCount.value ?: 0) + fansCountInStore.coerceAtLeast(0L))
    }

    /**
     * A positive count gives a counted dot, such as 5 giving (1, 5); zero or negative gives (0,
     * 0).
     */
    private fun postRedDotEvent(fansCount:Long){
        val data = if (fansCount > 0){
             MessageTabRedDotData(RED_DOT_TYPE_COUNT,fansCount)
        }else{
             MessageTabRedDotData(RED_DOT_TYPE_NONE,0)
        }
        ServiceLocator.getService(IEventCenter::class.java)
            .get("MESSAGE_TAB_RED_DOT_EVENT_KEY")
            .post(data)
    }

    /** Asks the server for the user's unread new-fan notices; they reach the red-dot listeners. */
    fun refresh(){
        viewModelScope.launch {
            val result = ServiceLocator.getService(INetworkService::class.java).apiRetrofit
                .create(UserPageInfoApi::class.java).getUserPageInfo(Session2.currentUserId())
            result.data?.takeIf { result.isSuccess }?.also {
                RedDotObserverRegistry.onUnreadCount("notice_followed", it.privateMessageUnreadCount)
            }
        }
    }

    /**
     * Writes straight through to the preference, so the value outlives this view model.
     */
    @JvmName("updateFansCountInStore")
    fun setFansCountInStore(count: Long){
        fansCountInStore = count
    }

    companion object{
        const val FANS_COUNT_PREFERENCE_KEY = "FANS_COUNT_PREFERENCE_KEY"
    }
}
