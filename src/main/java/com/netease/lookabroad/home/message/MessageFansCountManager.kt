package com.netease.lookabroad.home.message

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.lookabroad.appcommon.preference.BaeSettingsPreference
import com.netease.lookabroad.home.message.MessageTabRedDotData.Companion.RED_DOT_TYPE_COUNT
import com.netease.lookabroad.home.message.MessageTabRedDotData.Companion.RED_DOT_TYPE_NONE
import com.netease.lookabroad.observer.LongObserverProvider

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

    fun refresh(){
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
