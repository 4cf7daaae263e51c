/*
 * Keeps a live room's paged online-user list current by polling on the main looper. An entry event
 * on roomStatus with isPreview true runs the refresh task immediately. Each finished load, whether
 * success, error or empty, publishes its data to onlineUsers and schedules the next refresh 10
 * seconds later. A change to userRoleMap triggers an immediate request without the online refresh
 * flag. Every request builds an OnlineListParam from the room id, the current list and the users
 * in the role map.
 */
package com.netease.cloudmusic.live.demo.middle.online.vm

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.OnlineListRepo
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.list.change.LoadState
import com.netease.cloudmusic.common.paging.source.BaseListingSource
import com.netease.cloudmusic.common.paging.viewmodel.PagingViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.live.demo.rtc.RtcUserInfo
import com.netease.cloudmusic.live.ground.app.role.RoleInfo

class OnlineViewModel : PagingViewModel<OnlineListParam, IOnlineUser>() {

    companion object {
        fun obtainFrom(fragment: Fragment): OnlineViewModel {
            return ViewModelProvider(fragment).get(OnlineViewModel::class.java)
        }

    }

    // 直播间进入的状态
    val roomStatus = MutableLiveData<RoomEntryState>()
    val roomExitStatus = MutableLiveData<RoomEntryState>()
    // 用户角色信息
    val userRoleMap = MutableLiveData<Map<Int, RoleInfo<RtcUserInfo>>>()

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }
    private val refreshTask = RefreshRunnable()
    /**
     * Set on exit and cleared on re-entry. While it is set, completed loads neither publish data
     * nor schedule a new poll.
     */
    private var roomExited = false

    val onlineUsers = MutableLiveData<List<IOnlineUser>?>()
    val onlineCount: LiveData<Int>

    init {
        // The count follows the paged list size, and a null list counts as 0.
        onlineCount = pagedList.map { it?.size ?: 0 }

        // 监听1：直播间的进入，并开始第一次查询
        roomStatus.observeForever {
            if (it.isPreview) {
                roomExited = false
                // The task runs right away on the observer's thread instead of waiting the
                // 10-second delay.
                refreshTask.run()
            }
        }
        // 监听2：直播间的退出，并终止定时任务
        roomExitStatus.observeForever {
            // Leaving clears the list and stops polling. A load already in flight is ignored when it
            // completes.
            if (!it.isPreview) {
                roomExited = true
                onlineUsers.value = null
                operator?.clear()
                mainHandler.removeCallbacks(refreshTask)
            }
        }
        // 监听网络请求结果，并为后续查询做准备
        completeData.observeForever {
            if (!roomExited && (it.status == LoadState.SUCCESS || it.status == LoadState.ERROR || it.status == LoadState.EMPTY)) {
                // 获取到fullUserMap和onlineList成立后，轮询定时刷新在线用户列表
                mainHandler.postDelayed(refreshTask, 10 * 1000L)
                onlineUsers.value = it.data
            }
        }
        // 监听3：收到fullUserMap变化的回调
        userRoleMap.observeForever {
            // 获取到了full的人员列表后，立即去更新online列表
            requestOnlineList(false)
        }
    }

    override fun onCleared() {
        super.onCleared()
        // This drops every pending refresh so that none fires after the ViewModel is cleared.
        mainHandler.removeCallbacksAndMessages(null)
    }

    override fun createSource(): BaseListingSource<OnlineListParam, IOnlineUser> {
        // The source is bound to viewModelScope, so its coroutines are cancelled when the
        // ViewModel is cleared.
        return OnlineListRepo(viewModelScope)
    }

    /**
     * 当前所有的online用户，可能是由于列表加载导致的变化，也可能是accountMap的变化
     */
    private fun requestOnlineList(needRefreshOnline: Boolean) {
        // Without a room id no request is made, so a role-map change that arrives before entry is
        // dropped.
        val liveId = roomStatus.value?.roomId ?: return
        val grounds = ArrayList<RtcUserInfo>().apply {
            // Only the user of each role entry is collected, and the map keys are ignored.
            userRoleMap.value?.forEach { add(it.value.user) }
        }
        // Polling passes needRefreshOnline true, while role-map changes pass false.
        setParams(OnlineListParam(onlineUsers.value, grounds, needRefreshOnline, liveId))
    }

    private inner class RefreshRunnable : Runnable {
        override fun run() {
            mainHandler.removeCallbacks(this)
            requestOnlineList(true)
        }
    }
}
