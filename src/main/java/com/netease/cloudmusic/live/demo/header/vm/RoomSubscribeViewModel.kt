/*
 * Keeps the follow state of the current room's anchor for the UI. followedState is driven from
 * three places: roomDetailState changes, results of a lazily created FollowViewModel, and follow
 * broadcasts passed to handleFollowBroadcast. followedLiveData exposes it with consecutive equal
 * values dropped. toggleFollow requests the opposite of the current state, and both success and
 * matching broadcasts also write the state into the cached room detail.
 */
package com.netease.cloudmusic.live.demo.header.vm

import android.content.Intent
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.network.exception.CMNetworkIOException
import com.netease.cloudmusic.utils.ToastUtils

class RoomSubscribeViewModel : BaseViewModel() {

    val roomDetailState = MutableLiveData<RoomEntryState?>()

    /**
     * Built on first access of followViewModel; its mediator is observed forever, so results of
     * toggleFollow land in followedState here.
     */
    private val followViewModelLazy = lazy {
        FollowViewModel(viewModelScope).apply {
            // Success applies isSubscribe from the result's getData2 and returns early when that
            // is null; error falls back to not followed and sets followFinished.
            mediator.observeForever(success = { res ->
                val data = res?.getData2() ?: return@observeForever
                followedState.value = data.isSubscribe
                // keep the cached room detail in step with the new follow state
                roomDetailState.value?.roomDetail?.relation?.roomAuthority?.subedAnchor =
                    data.isSubscribe
            }, error = { res ->
                if (res?.error is CMNetworkIOException) {
                    // Network IO failures show a fixed resource message; other errors show the
                    // server message only when it is non-empty.
                    ToastUtils.showRes(ResIds.networkError)
                } else if (res?.message?.isNotEmpty() == true) {
                    ToastUtils.show(res.message)
                }
                followedState.value = false
                followFinished.value = true
            })
        }
    }
    val followViewModel: FollowViewModel by followViewModelLazy

    private val followedState = MediatorLiveData<Boolean>()
    /**
     * Observers see a change only when the value differs, e.g. a broadcast repeating the state the
     * success handler just set is dropped.
     */
    val followedLiveData = Transformations.distinctUntilChanged(followedState)
    val followFinished = MutableLiveData<Boolean>()
    /**
     * Reads false until followedState has been given a value.
     */
    val isFollowed: Boolean get() = followedLiveData.value ?: false

    init {
        roomDetailState.observeForever { onRoomDetailChanged(it) }
    }

    private fun onRoomDetailChanged(roomDetailState: RoomEntryState?) {
        // Only preview states take subedAnchor from the room detail, defaulting to false; any
        // other or null state resets to not followed.
        if (roomDetailState?.isPreview == true) {
            followedState.value =
                roomDetailState.roomDetail?.relation?.roomAuthority?.subedAnchor ?: false
        } else {
            followedState.value = false
        }
    }

    fun handleFollowBroadcast(intent: Intent) {
        // targetId may arrive either as a long or as a string
        val toUserId = intent.getLongExtra("targetId", 0)
            .let { if (it != 0L) it else intent.getStringExtra("targetId")?.toLong() ?: 0L }
        val followed = intent.getBooleanExtra("followed", false)
        // Broadcasts are ignored until a room detail is loaded, and then only one for this room's
        // anchor changes state.
        val anchorId = roomDetailState.value?.roomDetail?.anchorId ?: return
        if (toUserId == anchorId) {
            followedState.value = followed
            roomDetailState.value?.roomDetail?.relation?.roomAuthority?.subedAnchor = followed
        }
    }

    fun toggleFollow() {
        val roomDetail = roomDetailState.value?.roomDetail ?: return
        // An unset state counts as not followed, so the first toggle sends a follow request.
        val follow = !(followedState.value ?: false)
        val liveId = roomDetail.id
        val anchorId = roomDetail.anchorId
        followViewModel.subscribe(SubscribeSender(anchorId, liveId, follow))
    }
}
