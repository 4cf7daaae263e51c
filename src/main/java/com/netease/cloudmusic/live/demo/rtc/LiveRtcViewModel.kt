/*
 * Holds the live room's RTC call actions for the UI: each public action builds a request and hands
 * it to one repository from RtcRepositories, returning that repository's LiveData to the caller.
 * Separately, the init block attaches forever-observers to the mediators of ten repositories, so
 * results published there are logged to BiLog and failures shown as toasts, whether or not the
 * caller observes the returned LiveData. Room entry state flows through roomState into
 * onRoomStateChanged, which maintains anchorId. leaveRoom reads both anchorId and callerId, so
 * room state must be set before a leave can carry the right anchor.
 */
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

class LiveRtcViewModel : BaseViewModel() {
    /**
     * Lazy, but the init block touches it at once, so the repositories are built with the
     * ViewModel and run in viewModelScope.
     */
    val repos by lazy { RtcRepositories(viewModelScope) }

    /**
     * Every value posted here reaches onRoomStateChanged through the forever-observer registered
     * in init, which updates anchorId and may end the current call.
     */
    val roomState = MutableLiveData<RoomEntryState>()

    /**
     * 0 means no anchor is known; in this class it is written only by onRoomStateChanged and read
     * by isRoomReady and leaveRoom.
     */
    var anchorId: Long = 0

    /**
     * Non-zero means leaveRoom has a call to end; this class only ever resets it to 0, inside
     * leaveRoom.
     */
    var callerId: Long = 0

    init {
        // Observed forever, so room changes are handled without a lifecycle owner.
        roomState.observeForever(::onRoomStateChanged)
        // Each mediator gets an observer that logs and toasts that operation's outcome,
        // independent of whoever observes the LiveData returned by the action methods.
        repos.getAcceptRepo().mediator.observeForever(RtcAcceptObserver())
        repos.getRequestRepo().mediator.observeForever(RtcRejectObserver())
        repos.getKickRepo().mediator.observeForever(RtcKickObserver())
        repos.getMuteRepo().mediator.observeForever(RtcMuteObserver())
        repos.getInviteRepo().mediator.observeForever(RtcNotifyObserver())
        repos.getApplyRepo().mediator.observeForever(RtcApplyObserver())
        repos.getAcceptInviteRepo().mediator.observeForever(RtcAcceptInviteObserver())
        repos.getViewerRejectRepo().mediator.observeForever(RtcViewerRejectObserver())
        repos.getViewerLeaveRepo().mediator.observeForever(RtcStopObserver())
        // the viewer's join of the seats, sent by RtcHelper once the RTC channel connects
        repos.getViewerJoinRepo().mediator.observeForever(RtcStopObserver())
        // The viewer-leave mediator carries two observers, RtcStopObserver above and
        // RtcLeaveObserver here.
        repos.getViewerLeaveRepo().mediator.observeForever(RtcLeaveObserver())
    }

    // Keeps the anchor of a previewed room; entering as a non-anchor leaves the current call first
    private fun onRoomStateChanged(roomState: RoomEntryState) {
        // The if-expression is evaluated before the assignment, so a leaveRoom call in the else
        // branch still sends the previous anchorId. Example: anchorId 42 and a non-anchor entry
        // send a leave with anchorId 42, and only then is anchorId set to 0.
        anchorId = if (roomState.isPreview) {
            // A preview without room detail leaves anchorId at 0, so isRoomReady stays false.
            roomState.roomDetail?.anchorId ?: 0
        } else {
            // A null enterRequest makes this comparison false, so only an explicit non-anchor
            // entry triggers the leave; anchors and entries without a request keep the call.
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
        // With no active caller nothing is sent; resetting to 0 right after sending makes a second
        // call a no-op.
        if (callerId != 0L) {
            // The caller's id goes in queueId and the anchor kept from the last preview in
            // anchorId.
            repos.getViewerLeaveRepo().leave(RtcOperate(queueId = callerId, anchorId = anchorId))
            callerId = 0
        }
    }

    fun requestInvite(callerId: Long, roomId: Long): LiveData<StatusResult<RtcOperate, RtcToken>> {
        // roomId is sent in the anchorId field; besides the returned LiveData,
        // RtcAcceptInviteObserver toasts and logs the outcome.
        return repos.getAcceptInviteRepo().load(RtcOperate(queueId = callerId, anchorId = roomId))
    }

    fun accept(roomId: Long, accepterId: Long): LiveData<StatusResult<RtcOperate, RtcOperate>> {
        // The room's queue id and the accepted viewer are sent.
        return repos.getAcceptRepo().load(RtcOperate(queueId = roomId, userId = accepterId))
    }

    fun apply(roomId: Long): LiveData<StatusResult<RtcOperate, RtcOperate>> {
        // Only anchorId is filled; the other RtcOperate fields keep their defaults.
        return repos.getApplyRepo().load(RtcOperate(anchorId = roomId))
    }

    fun sendRequest(callerId: Long, roomId: Long): LiveData<StatusResult<RtcOperate, RtcToken>> {
        // Same field layout as requestInvite, but through the token repository's loadToken; init
        // attaches no observer to that repository, so nothing in this class logs or toasts its
        // result.
        return repos.getTokenRepo().loadToken(RtcOperate(queueId = callerId, anchorId = roomId))
    }

    fun notifyRoom(callerId: Long): LiveData<StatusResult<RtcOperate, RtcOperate>> {
        // Only userId is set, carrying the caller's id.
        return repos.getInviteRepo().load(RtcOperate(userId = callerId))
    }

    fun kick(roomId: Long, viewer: Long): LiveData<StatusResult<RtcOperate, RtcOperate>> {
        // Same field layout as accept: the queue id and the viewer.
        return repos.getKickRepo().load(RtcOperate(queueId = roomId, userId = viewer))
    }

    fun mute(queueId: Long, anchorId: Long, mute: Boolean): LiveData<StatusResult<Boolean, RtcOperate>> {
        // The arguments go straight to the mute repository instead of being packed into an
        // RtcOperate here.
        return repos.getMuteRepo().load(queueId, anchorId, mute)
    }

    fun viewerReject(anchorId: Long, viewer: Long): LiveData<StatusResult<RtcOperate, RtcToken>> {
        // The anchor and the viewer's queue id are sent.
        return repos.getViewerRejectRepo().load(RtcOperate(anchorId = anchorId, queueId = viewer))
    }

    fun stopCall(anchorId: Long, viewer: Long) {
        // Unlike leaveRoom, it neither reads nor resets callerId and anchorId, taking both values
        // from its arguments. It returns nothing, so in this class its outcome is handled only by
        // the viewer-leave mediator observers.
        repos.getViewerLeaveRepo().leave(RtcOperate(anchorId = anchorId, queueId = viewer))
    }

    /**
     * Logs kick outcomes, with getData2 recorded as the request and data as the result; failures
     * also show the error message as a toast.
     */
    class RtcKickObserver : ResourceObserver<RtcOperate, RtcOperate>() {

        override fun onSuccess(data: StatusResult<RtcOperate, RtcOperate>?) {
            // super runs first so the base class's success handling happens before the log entry.
            super.onSuccess(data)
            BiLog.logValues("liveRtc", "kick", "result", "success", "requestData", data?.getData2()?.toString(), "resultData", data?.data?.toString())
        }

        /**
         * Left empty; success is reported from onSuccess instead.
         */
        override fun onData(param: RtcOperate, data: RtcOperate) {
        }

        override fun onError(e: StatusResult<RtcOperate, RtcOperate>?) {
            ToastHelper.showToast(e?.message, true)
            BiLog.logValues("liveRtc", "kick", "result", "failed", "requestData", e?.getData2()?.toString())
        }

    }

    class RtcMuteObserver : ResourceObserver<Boolean, RtcOperate>() {
        override fun onSuccess(data: StatusResult<Boolean, RtcOperate>?) {
            super.onSuccess(data)
            BiLog.logValues("liveRtc", "mute", "result", "success", "resultData", data?.data?.toString(), "requestData", data?.getData2()?.toString())
        }

        override fun onError(e: StatusResult<Boolean, RtcOperate>?) {
            ToastHelper.showToast(e?.message, true)
            // Unlike the other failure logs, no request or result data is recorded.
            BiLog.logValues("liveRtc", "mute", "result", "failed")
        }
    }

    class RtcAcceptObserver : ResourceObserver<RtcOperate, RtcOperate>() {
        override fun onData(param: RtcOperate, data: RtcOperate) {
        }

        override fun onSuccess(data: StatusResult<RtcOperate, RtcOperate>?) {
            super.onSuccess(data)
            BiLog.logValues("liveRtc", "accept", "result", "success", "requestData", data?.getData2()?.toString(), "resultData", data?.data?.toString())
        }

        override fun onError(e: StatusResult<RtcOperate, RtcOperate>?) {
            ToastHelper.showToast(e?.message, true)
            BiLog.logValues("liveRtc", "accept", "result", "failed", "requestData", e?.getData2()?.toString())
        }
    }

    class RtcRejectObserver : ResourceObserver<RtcOperate, RtcOperate>() {

        override fun onSuccess(data: StatusResult<RtcOperate, RtcOperate>?) {
            super.onSuccess(data)
            BiLog.logValues("liveRtc", "reject", "result", "success", "requestData", data?.getData2()?.toString(), "resultData", data?.data?.toString())
        }

        override fun onData(param: RtcOperate, data: RtcOperate) {
        }

        override fun onError(e: StatusResult<RtcOperate, RtcOperate>?) {
            ToastHelper.showToast(e?.message, true)
            BiLog.logValues("liveRtc", "reject", "result", "failed", "requestData", e?.getData2()?.toString())
        }
    }

    /**
     * Shows a tip on success and the error message on failure, but writes no BiLog entry.
     */
    class RtcNotifyObserver : ResourceObserver<RtcOperate, RtcOperate>() {
        override fun onData(param: RtcOperate, data: RtcOperate) {
            ToastHelper.showToastRes(ResIds.notifySuccessTip)
        }

        override fun onError(e: StatusResult<RtcOperate, RtcOperate>?) {
            ToastHelper.showToast(e?.message, true)
        }
    }

    class RtcApplyObserver : ResourceObserver<RtcOperate, RtcOperate>() {
        override fun onData(param: RtcOperate, data: RtcOperate) {
            ToastHelper.showToastRes(ResIds.applySuccessTip)
            // onData receives the request and response directly, so no getData2 lookup is needed.
            BiLog.logValues("liveRtc", "apply", "result", "success", "resultData", data.toString(), "requestData", param.toString())
        }

        override fun onError(e: StatusResult<RtcOperate, RtcOperate>?) {
            ToastHelper.showToast(e?.message, true)
            BiLog.logValues("liveRtc", "apply", "result", "failed", "resultData", e?.data?.toString(), "requestData", e?.getData2()?.toString())
        }
    }

    class RtcAcceptInviteObserver : ResourceObserver<RtcOperate, RtcToken>() {
        override fun onData(param: RtcOperate, data: RtcToken) {
            ToastHelper.showToastRes(ResIds.acceptInviteSuccessTip)
            // Only the returned token is logged on success, not the request.
            BiLog.logValues("liveRtc", "acceptInvite", "result", "success", "resultData", data.toString())
        }

        override fun onError(e: StatusResult<RtcOperate, RtcToken>?) {
            ToastHelper.showToast(e?.message, true)
            BiLog.logValues("liveRtc", "acceptInvite", "result", "failed", "resultData", e?.data?.toString(), "requestData", e?.getData2()?.toString())
        }
    }

    class RtcViewerRejectObserver : ResourceObserver<RtcOperate, RtcToken>() {
        override fun onData(param: RtcOperate, data: RtcToken) {
            ToastHelper.showToastRes(ResIds.viewerRejectSuccessTip)
            BiLog.logValues("liveRtc", "viewerReject", "result", "success", "resultData", data.toString())
        }

        override fun onError(e: StatusResult<RtcOperate, RtcToken>?) {
            ToastHelper.showToast(e?.message, true)
            BiLog.logValues("liveRtc", "viewerReject", "result", "failed", "resultData", e?.data?.toString(), "requestData", e?.getData2()?.toString())
        }
    }

    /**
     * Both overrides only call super, so outcomes get ResourceObserver's default handling.
     */
    class RtcStopObserver : ResourceObserver<RtcOperate, RtcOperate>() {
        override fun onSuccess(data: StatusResult<RtcOperate, RtcOperate>?) {
            super.onSuccess(data)
        }

        override fun onError(e: StatusResult<RtcOperate, RtcOperate>?) {
            super.onError(e)
        }
    }

    /**
     * Same pass-through overrides as RtcStopObserver.
     */
    class RtcLeaveObserver : ResourceObserver<RtcOperate, RtcOperate>() {
        override fun onSuccess(data: StatusResult<RtcOperate, RtcOperate>?) {
            super.onSuccess(data)
        }

        override fun onError(e: StatusResult<RtcOperate, RtcOperate>?) {
            super.onError(e)
        }
    }
}
