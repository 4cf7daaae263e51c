/*
 * Runs a repeating heartbeat for a room while its entry state is in preview. Setting a preview
 * state on liveData runs the runnable at once. The runnable sends a request through the data
 * source, and the mediator's observer schedules the next run. Leaving preview, or clearing the
 * model, removes the pending run.
 */
package com.netease.cloudmusic.live.heartbeat

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState

class HeartBeatViewModel : BaseViewModel() {
    companion object {
        fun of(fragment: Fragment): HeartBeatViewModel = ViewModelProvider(fragment).get(HeartBeatViewModel::class.java)
    }

    val liveData = MutableLiveData<RoomEntryState>()

    /**
     * Uses the main looper, so every heartbeat run reads liveData.value and calls sync on the main
     * thread.
     */
    private val handlerLazy by lazy { Handler(Looper.getMainLooper()) }

    private val heartBeatRunnable = HeartBeatRunnable()

    /**
     * Lazy, so the mediator observer is registered once, on the first heartbeat, and each result
     * posts exactly one follow-up run.
     */
    private val dataSourceLazy by lazy {
        HeartBeatDataSource(viewModelScope).apply {
            mediator.observeForever(showErrors = false, success = {
                // next beat after the returned interval, or after a minute without one
                if (it?.data != null) {
                    // postDelayed takes milliseconds, so a returned 30000 schedules the next beat
                    // 30 seconds later.
                    handlerLazy.postDelayed(heartBeatRunnable, it.data!!)
                } else handlerLazy.postDelayed(heartBeatRunnable, 60000L)

            }, error = {
                handlerLazy.postDelayed(heartBeatRunnable, 60000L)
            })
        }
    }

    init {
        liveData.observeForever {
            if (it.isPreview) {
                heartBeatRunnable.run()
            } else {
                handlerLazy.removeCallbacks(heartBeatRunnable)
            }
        }
    }

    /**
     * Passing null as the token drops every runnable and message still queued on this handler, so
     * no beat fires after the model is gone.
     */
    override fun onCleared() {
        super.onCleared()
        handlerLazy.removeCallbacksAndMessages(null)
    }

    inner class HeartBeatRunnable : Runnable {
        override fun run() {
            // Without a room id, or outside preview, no request is sent and the loop stops until the state changes.
            val liveId = liveData.value?.takeIf { it.isPreview }?.roomId ?: return
            dataSourceLazy.sync(liveId)
        }

    }
}
