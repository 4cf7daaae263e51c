package com.netease.cloudmusic.live.demo.rtc

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.statistic.BiLog

/**
 * Coordinates the call requests of a live room; each request goes through a repository whose
 * mediator is observed once for the whole ViewModel life.
 */
class LiveRtcViewModel : BaseViewModel() {
    /**
     * Lazy so the repositories are built on first use, inside viewModelScope, and their coroutines
     * end when the ViewModel is cleared.
     */
    val repos by lazy { RtcRepositories(viewModelScope) }

    val roomState = MutableLiveData<RoomEntryState>()

    /**
     * Zero means no previewed room; leaveRoom sends it as the room id.
     */
    var anchorId: Long = 0

    /**
     * Zero means no active call; leaveRoom skips the request while it is zero.
     */
    var callerId: Long = 0

    /**
     * Observers use observeForever with no owner, so they keep receiving every result until
     * removed; nothing here removes them, so they live as long as this ViewModel.
     */
    init {
        roomState.observeForever(::onRoomStateChanged)
        repos.acceptRepo.mediator.observeForever(RtcAcceptObserver())
        repos.rejectRepo.mediator.observeForever(RtcRejectObserver())
        repos.kickRepo.mediator.observeForever(RtcKickObserver())
        repos.muteRepo.mediator.observeForever(RtcMuteObserver())
        repos.notifyRepo.mediator.observeForever(RtcNotifyObserver())
        repos.applyRepo.mediator.observeForever(RtcApplyObserver())
        repos.acceptInviteRepo.mediator.observeForever(RtcAcceptInviteObserver())
        repos.viewerRejectRepo.mediator.observeForever(RtcViewerRejectObserver())
        repos.stopRepo.mediator.observeForever(RtcStopObserver())
        repos.leaveRepo.mediator.observeForever(RtcLeaveObserver())
    }

    // Keeps the anchor of a previewed room; entering as a non-anchor leaves the current call first
    private fun onRoomStateChanged(roomState: RoomEntryState) {
        // Only a preview keeps an anchor id; any non-preview state resets it to 0, after the leave
        // request has already been built with the old value.
        anchorId = if (roomState.isPreview) {
            roomState.roomDetail?.anchorId ?: 0
        } else {
            // A null enterRequest is not false, so a state without a request keeps the call and
            // only clears anchorId.
            if (roomState.enterRequest?.isAnchor == false) {
                leaveRoom()
            }
            0
        }
    }

    /**
     * Ready while a previewed room's anchor is known.
     */
    fun isRoomReady(): Boolean = anchorId != 0L

    fun leaveRoom() {
        // Clearing callerId right after sending makes a second call a no-op, even if the leave
        // request later fails.
        if (callerId != 0L) {
            repos.leaveRepo.request(RtcOperate(userId = callerId, roomId = anchorId))
            callerId = 0
        }
    }

    fun requestInvite(callerId: Long, roomId: Long): LiveData<StatusResult<RtcOperate, RtcToken>> {
        return repos.acceptInviteRepo.request(RtcOperate(userId = callerId, roomId = roomId))
    }

    fun accept(roomId: Long, accepterId: Long): LiveData<StatusResult<RtcOperate, RtcOperate>> {
        // The room id is sent as userId, and the accepted viewer as targetUserId.
        return repos.acceptRepo.request(RtcOperate(userId = roomId, targetUserId = accepterId))
    }

    fun apply(roomId: Long): LiveData<StatusResult<RtcOperate, RtcOperate>> {
        return repos.applyRepo.request(RtcOperate(roomId = roomId))
    }

    fun sendRequest(callerId: Long, roomId: Long): LiveData<StatusResult<RtcOperate, RtcToken>> {
        return repos.sendRepo.request(RtcOperate(userId = callerId, roomId = roomId))
    }

    fun notifyRoom(callerId: Long): LiveData<StatusResult<RtcOperate, RtcOperate>> {
        return repos.notifyRepo.request(RtcOperate(targetUserId = callerId))
    }

    fun kick(roomId: Long, viewer: Long): LiveData<StatusResult<RtcOperate, RtcOperate>> {
        // Same field layout as accept: the room id goes in userId, the viewer in targetUserId.
        return repos.kickRepo.request(RtcOperate(userId = roomId, targetUserId = viewer))
    }

    fun mute(anchorId: Long, callerId: Long, mute: Boolean): LiveData<StatusResult<Boolean, RtcOperate>> {
        return repos.muteRepo.mute(anchorId, callerId, mute)
    }

    fun viewerReject(anchorId: Long, viewer: Long): LiveData<StatusResult<RtcOperate, RtcToken>> {
        // The anchor goes in userId and the viewer in roomId, unlike accept and kick.
        return repos.viewerRejectRepo.request(RtcOperate(userId = anchorId, roomId = viewer))
    }

    /**
     * The result LiveData is dropped; outcomes reach only RtcStopObserver.
     */
    fun stopCall(anchorId: Long, viewer: Long) {
        repos.stopRepo.request(RtcOperate(userId = anchorId, roomId = viewer))
    }

    /**
     * Each observer turns failures into a short toast with the server message and logs outcomes
     * under "liveRtc"; data2 holds the request and data the response.
     */
    class RtcKickObserver : ResourceObserver<RtcOperate, RtcOperate>() {

        override fun onSuccess(data: StatusResult<RtcOperate, RtcOperate>?) {
            super.onSuccess(data)
            BiLog.instance.logValues("liveRtc", "kick", "result", "success", "requestData", data?.data2?.toString(), "resultData", data?.data?.toString())
        }

        /**
         * Empty on purpose: success is handled in onSuccess, which keeps the base behaviour before
         * logging.
         */
        override fun onData(param: RtcOperate, data: RtcOperate) {
        }

        override fun onError(e: StatusResult<RtcOperate, RtcOperate>?) {
            ToastHelper.showToast(e?.message, short = true)
            BiLog.instance.logValues("liveRtc", "kick", "result", "failed", "requestData", e?.data2?.toString())
        }

    }

    class RtcMuteObserver : ResourceObserver<Boolean, RtcOperate>() {
        override fun onSuccess(data: StatusResult<Boolean, RtcOperate>?) {
            super.onSuccess(data)
            BiLog.instance.logValues("liveRtc", "mute", "result", "success", "resultData", data?.data?.toString(), "requestData", data?.data2?.toString())
        }

        override fun onError(e: StatusResult<Boolean, RtcOperate>?) {
            ToastHelper.showToast(e?.message, short = true)
            // Failure logs carry no request data, unlike the other observers.
            BiLog.instance.logValues("liveRtc", "mute", "result", "failed")
        }
    }

    class RtcAcceptObserver : ResourceObserver<RtcOperate, RtcOperate>() {
        override fun onData(param: RtcOperate, data: RtcOperate) {
        }

        override fun onSuccess(data: StatusResult<RtcOperate, RtcOperate>?) {
            super.onSuccess(data)
            BiLog.instance.logValues("liveRtc", "accept", "result", "success", "requestData", data?.data2?.toString(), "resultData", data?.data?.toString())
        }

        override fun onError(e: StatusResult<RtcOperate, RtcOperate>?) {
            ToastHelper.showToast(e?.message, short = true)
            BiLog.instance.logValues("liveRtc", "accept", "result", "failed", "requestData", e?.data2?.toString())
        }
    }

    class RtcRejectObserver : ResourceObserver<RtcOperate, RtcOperate>() {

        override fun onSuccess(data: StatusResult<RtcOperate, RtcOperate>?) {
            super.onSuccess(data)
            BiLog.instance.logValues("liveRtc", "reject", "result", "success", "requestData", data?.data2?.toString(), "resultData", data?.data?.toString())
        }

        override fun onData(param: RtcOperate, data: RtcOperate) {
        }

        override fun onError(e: StatusResult<RtcOperate, RtcOperate>?) {
            ToastHelper.showToast(e?.message, short = true)
            BiLog.instance.logValues("liveRtc", "reject", "result", "failed", "requestData", e?.data2?.toString())
        }
    }

    class RtcNotifyObserver : ResourceObserver<RtcOperate, RtcOperate>() {
        override fun onData(param: RtcOperate, data: RtcOperate) {
            // Only a toast on success; this operation is not logged.
            ToastHelper.showToastRes(ResIds.notifySuccessTip)
        }

        override fun onError(e: StatusResult<RtcOperate, RtcOperate>?) {
            ToastHelper.showToast(e?.message, short = true)
        }
    }

    class RtcApplyObserver : ResourceObserver<RtcOperate, RtcOperate>() {
        override fun onData(param: RtcOperate, data: RtcOperate) {
            ToastHelper.showToastRes(ResIds.applySuccessTip)
            BiLog.instance.logValues("liveRtc", "apply", "result", "success", "resultData", data.toString(), "requestData", param.toString())
        }

        override fun onError(e: StatusResult<RtcOperate, RtcOperate>?) {
            ToastHelper.showToast(e?.message, short = true)
            BiLog.instance.logValues("liveRtc", "apply", "result", "failed", "resultData", e?.data?.toString(), "requestData", e?.data2?.toString())
        }
    }

    class RtcAcceptInviteObserver : ResourceObserver<RtcOperate, RtcToken>() {
        override fun onData(param: RtcOperate, data: RtcToken) {
            ToastHelper.showToastRes(ResIds.acceptInviteSuccessTip)
            // Only the response is logged; the request in param is left out.
            BiLog.instance.logValues("liveRtc", "acceptInvite", "result", "success", "resultData", data.toString())
        }

        override fun onError(e: StatusResult<RtcOperate, RtcToken>?) {
            ToastHelper.showToast(e?.message, short = true)
            BiLog.instance.logValues("liveRtc", "acceptInvite", "result", "failed", "resultData", e?.data?.toString(), "requestData", e?.data2?.toString())
        }
    }

    class RtcViewerRejectObserver : ResourceObserver<RtcOperate, RtcToken>() {
        override fun onData(param: RtcOperate, data: RtcToken) {
            ToastHelper.showToastRes(ResIds.viewerRejectSuccessTip)
            BiLog.instance.logValues("liveRtc", "viewerReject", "result", "success", "resultData", data.toString())
        }

        override fun onError(e: StatusResult<RtcOperate, RtcToken>?) {
            ToastHelper.showToast(e?.message, short = true)
            BiLog.instance.logValues("liveRtc", "viewerReject", "result", "failed", "resultData", e?.data?.toString(), "requestData", e?.data2?.toString())
        }
    }

    /**
     * Overrides only forward to the base class, so stop and leave results get the default handling
     * with no toast or log.
     */
    class RtcStopObserver : ResourceObserver<RtcOperate, RtcOperate>() {
        override fun onSuccess(data: StatusResult<RtcOperate, RtcOperate>?) {
            super.onSuccess(data)
        }

        override fun onError(e: StatusResult<RtcOperate, RtcOperate>?) {
            super.onError(e)
        }
    }

    class RtcLeaveObserver : ResourceObserver<RtcOperate, RtcOperate>() {
        override fun onSuccess(data: StatusResult<RtcOperate, RtcOperate>?) {
            super.onSuccess(data)
        }

        override fun onError(e: StatusResult<RtcOperate, RtcOperate>?) {
            super.onError(e)
        }
    }
}
