/*
 * Holds the state of one live room while it is entered, shown and left, and shares it across an
 * activity's fragments. enterRoom records the request and has DetailDataSource load it; the enter
 * handlers then write the loaded detail into roomDetailLiveData, and every title, cover and id
 * stream is mapped from that one source. onRoomMessage applies chat-room messages to the same
 * detail, or turns role changes into RoomManagementMeta values. The two observers registered in
 * init show toasts for those values and rewrite the user's room authority. exitRoom publishes a
 * leaving state and clears the request, detail and warning, so the next enterRoom starts fresh.
 */
package com.netease.cloudmusic.live.demo.room.detail

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifeLiveData
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.interprocess.InterProcessMgr
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.background.utils.BackgroundStoreInterfaceRpcWrapper
import com.netease.cloudmusic.live.demo.chat.message.BackgroundBannedMessage
import com.netease.cloudmusic.live.demo.chat.message.BackgroundChangedMessage
import com.netease.cloudmusic.live.demo.chat.message.UserRoomStateChangeMessage
import com.netease.cloudmusic.live.demo.chat.message.WarningMessage
import com.netease.cloudmusic.live.demo.room.container.meta.EnterLive
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest
import com.netease.cloudmusic.live.demo.room.container.meta.RoomItem
import com.netease.cloudmusic.live.demo.room.r.BackgroundTransition
import com.netease.cloudmusic.live.demo.room.r.EditDataSource
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.live.im.chatroom.SessionTitleSource
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.user.vm.ProfileRole
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.cloudmusic.report.impress.ImpressManager

/**
 * Also serves as the chat session's title source, handing out the same title stream for every
 * session type.
 */
class RoomDetailViewModel : BaseViewModel(),
    SessionTitleSource {

    /**
     * The request of the room currently entered; enterRoom compares against it to skip reloads,
     * and exitRoom sets it back to null.
     */
    internal var enterRequest: EnterRequest? = null
    private val roomItemsLiveData = MutableLiveData<List<RoomItem>>()
    internal val roomDetailLiveData = MutableLiveData<RoomDetail>()

    private var liveTokenValue: String? = null
    private var enterLiveValue: EnterLive? = null
    /**
     * The status saved when a manager, mute or block role is set, so clearing that role can
     * restore it; it starts at 0.
     */
    private var userRoomStatusValue = 0
    private var warningMessageValue: WarningMessage? = null
    private val relationLiveData = LifeLiveData<RoomRelation>()
    private val shownFlagLiveData = LifeLiveData<Boolean>()
    private val hostFlagLiveData = LifeLiveData<Boolean>()
    val warnTypeLiveData = MutableLiveData<Int>()
    private var targetUserIdsLiveData = MutableLiveData<List<String>>()
    /**
     * Passes on a new list of target user ids only when it differs from the last one emitted.
     */
    private val distinctTargetUserIdsLiveData = Transformations.distinctUntilChanged(targetUserIdsLiveData)
    private val stateChangeMutable = MutableLiveData<RoomManagementMeta>()
    private val stateChangeObservable: LiveData<RoomManagementMeta> = stateChangeMutable
    /**
     * True until the detail is marked not ready; only a change of value has any effect in
     * updateReadyState.
     */
    private var detailReady = true

    /**
     * Built during construction, because enterRoomLiveData below reads it; the success and error
     * handlers are attached with observeForever, so they stay registered for the whole life of the
     * view model.
     */
    val detailRepository by lazy {
        DetailDataSource(viewModelScope).apply {
            mediator.observeForever(success = RoomEnterHandler(this@RoomDetailViewModel),
                error = RoomEnterErrorHandler(this@RoomDetailViewModel)
            )
        }
    }
    /**
     * Created on the first requestBackground call; failed edits are ignored, and successful ones
     * go to RoomBackgroundUpdater.
     */
    private val roomProcessor by lazy {
        EditDataSource(viewModelScope).apply {
            mediator.observeForever(success = RoomBackgroundUpdater(this@RoomDetailViewModel),
                error = { }
            )
        }
    }
    /**
     * The same mediator the enter handlers observe, so screens see each load result as those
     * handlers do.
     */
    val enterRoomLiveData: LiveData<StatusResult<EnterRequest, RoomDetail>> =
        detailRepository.mediator
    private val enterRoomFlagLiveData: LiveData<Boolean> = Transformations.map(
        enterRoomLiveData,
        ResultDetailMapper()
    )
    internal val pendingStateLiveData = MutableLiveData<RoomEntryState>()
    private val muteFlagLiveData = LifeLiveData<Boolean>()
    /**
     * Each of these streams is mapped from the room detail and skips repeats, so setting the
     * detail again with only one field changed wakes only the observers of that field.
     */
    private val liveTitleLiveData: LiveData<String> =
        Transformations.distinctUntilChanged(Transformations.map(roomDetailLiveData,
            BgCoverUrlMapper()
        ))
    private val sessionTitleLiveData: LiveData<String> =
        Transformations.distinctUntilChanged(Transformations.map(roomDetailLiveData,
            ChatRoomIdMapper()
        ))
    private val liveCoverLiveData: LiveData<String> =
        Transformations.distinctUntilChanged(Transformations.map(roomDetailLiveData,
            BackgroundAnimateUrlMapper()
        ))
    private val liveNameLiveData: LiveData<String> =
        Transformations.distinctUntilChanged(Transformations.map(roomDetailLiveData,
            ForegroundAnimateUrlMapper()
        ))
    /**
     * Unlike the streams above, these two repeat their value every time the detail is set.
     */
    val roomIdLiveData: LiveData<Long?> =
        Transformations.map(roomDetailLiveData,
            AnchorNoMapper()
        )
    val liveRoomNoLiveData: LiveData<Long> =
        Transformations.map(roomDetailLiveData,
            LiveRoomNoMapper()
        )
    /**
     * Resolved lazily through the inter-process manager for the "main" process; it can be null, in
     * which case banned-background notices are not forwarded.
     */
    private val backgroundRpcWrapper: BackgroundStoreInterfaceRpcWrapper? by lazy {
        InterProcessMgr.getInstance().getWrapperService(
            BackgroundStoreInterfaceRpcWrapper::class.java,
            "main"
        )
    }

    /**
     * Both observers are registered forever, in this order, so every role change first shows its
     * toast and then updates the stored authority.
     */
    init {
        stateChangeObservable.observeForever {
            showStateToast(it)
        }
        stateChangeObservable.observeForever { meta ->
            applyAuthority(this, meta)
        }
    }

    val liveTitle: LiveData<String> get() = liveTitleLiveData

    val relation: LifeLiveData<RoomRelation> get() = relationLiveData

    val roomItems: MutableLiveData<List<RoomItem>> get() = roomItemsLiveData

    val roomDetail: RoomDetail? get() = roomDetailLiveData.value

    /**
     * The loaded room detail as it changes; handlers write the detail here.
     */
    val dynamicBackground: MutableLiveData<RoomDetail> get() = roomDetailLiveData

    /**
     * The room being entered or shown.
     */
    val detailRequest: EnterRequest? get() = enterRequest

    var enterLive: EnterLive?
        get() = enterLiveValue
        set(value) {
            enterLiveValue = value
        }

    val shownFlag: LifeLiveData<Boolean> get() = shownFlagLiveData

    val muteFlag: LifeLiveData<Boolean> get() = muteFlagLiveData

    val pendingState: LiveData<RoomEntryState> get() = pendingStateLiveData

    /**
     * The entry state handlers publish; the same stream as [pendingState].
     */
    val pendingRoomState: MutableLiveData<RoomEntryState> get() = pendingStateLiveData

    /**
     * Entry states that carry a room, as the room's parts see it.
     */
    val roomEntry: LiveData<RoomEntryState> get() = pendingStateLiveData

    val pendingDetail: LiveData<RoomEntryState> get() = pendingStateLiveData

    val sessionTitle: LiveData<String> get() = sessionTitleLiveData

    val liveCover: LiveData<String> get() = liveCoverLiveData

    val liveName: LiveData<String> get() = liveNameLiveData

    val hostFlag: LifeLiveData<Boolean> get() = hostFlagLiveData

    val targetUserIds: MutableLiveData<List<String>> get() = targetUserIdsLiveData

    val userRoomStatus: Int get() = userRoomStatusValue

    internal val warningMessage: WarningMessage? get() = warningMessageValue

    val liveToken: String? get() = liveTokenValue

    val stateChangeLiveData: LiveData<RoomManagementMeta> get() = stateChangeObservable

    val distinctTargetUserIds: LiveData<List<String>> get() = distinctTargetUserIdsLiveData

    var isDetailReady: Boolean
        get() = detailReady
        set(value) = updateReadyState(value)

    /**
     * Falls back to 2 while no detail is loaded.
     */
    val liveType: Int get() = roomDetailLiveData.value?.liveType ?: 2

    /**
     * Prefers the loaded detail's room number, then the pending request's, then 0; for example,
     * with no detail and a request for room 88, the result is 88.
     */
    val resolvedLiveRoomNo: Long get() = roomDetailLiveData.value?.liveRoomNo ?: (enterRequest?.liveRoomNo ?: 0L)

    /**
     * The live id of the room shown, 0 when no detail is loaded.
     */
    val liveId: Long get() = roomDetailLiveData.value?.id ?: 0L

    /**
     * Status 1 marks a manager and 2 a blocked user; applyAuthority writes 3 for a muted user.
     */
    val isManager: Boolean
        get() = roomDetailLiveData.value?.relation?.roomAuthority?.userRoomStatus == 1

    val isBlocked: Boolean
        get() = roomDetailLiveData.value?.relation?.roomAuthority?.userRoomStatus == 2

    /** The name the room's panels read [isBlocked] by. */
    val blocked: Boolean get() = isBlocked

    val isEnterLiveFlagged: Boolean
        get() = enterLiveValue?.hasStartLiveInfo == true

    val anchorProfile: Profile?
        get() = roomDetailLiveData.value?.anchor

    val anchorUserId: String
        get() = roomDetailLiveData.value?.anchor?.userId ?: ""

    /**
     * Incoming background messages are matched against this id, and background edits are sent for
     * it; it is 0 when no detail is loaded.
     */
    fun roomInfoId(): Long {
        return roomDetailLiveData.value?.roomInfo?.id ?: 0L
    }

    /**
     * Leaves the room shown and puts the detail state back to its first-entry defaults.
     */
    fun resetWithDefaultStatus() {
        exitRoom()
        updateReadyState(true)
    }

    fun setUserRoomStatus(status: Int) {
        this.userRoomStatusValue = status
    }

    /**
     * A page token is taken only on a change from ready to not ready. For example, calling this
     * with false twice captures the token only once, and calling it with true changes only the
     * flag.
     */
    internal fun updateReadyState(
        up: Boolean
    ) {
        val needChange = (detailReady != up)
        if (needChange) {
            this.detailReady = up
            if (!detailReady) {
                liveTokenValue = ImpressManager.getInstance().getPageToken()
            }
        }
    }

    /**
     * The transition carries the current roomInfoId, so it belongs to whichever room is loaded
     * when the call is made.
     */
    fun requestBackground(
        origin: BackgroundItem?,
        target: BackgroundItem?
    ): LiveData<StatusResult<BackgroundTransition, Any>> {
        return roomProcessor.edit(
            BackgroundTransition(
                origin,
                target,
                roomInfoId()
            )
        )
    }

    /**
     * Messages of any other type, and null, are ignored.
     */
    fun onRoomMessage(msg: Any?) {
        if (msg is BackgroundChangedMessage) {
            // The detail is changed in place, and only when the message matches the loaded room's
            // info id.
            val detailOk = msg.liveId == roomInfoId() && roomDetail != null
            if (detailOk) {
                val device = roomDetail!!
                device.roomInfo.bgCoverUrl = msg.bgCoverUrl ?: ""
                device.roomInfo.backgroundAnimateUrl = msg.backgroundAnimateUrl ?: ""
                device.roomInfo.foregroundAnimateUrl = msg.foregroundAnimateUrl ?: ""
                // Setting the same object again is what makes the mapped URL streams re-read the
                // changed fields; null URLs are stored as empty strings.
                roomDetailLiveData.value = device
            }
        } else if (msg is BackgroundBannedMessage) {
            val sameLive = msg.liveId == roomInfoId()
            if (sameLive) {
                val data = roomDetail
                if (data != null) {
                    data.roomInfo.bgCoverUrl = msg.bgCover ?: ""
                    // A banned background keeps only its cover; the background animation URL is
                    // cleared.
                    data.roomInfo.backgroundAnimateUrl = ""
                    roomDetailLiveData.value = data
                }
                // The background store in the main process is told to drop the banned key only
                // when the entered live carries start-live info.
                if (isEnterLiveFlagged) {
                    backgroundRpcWrapper?.onBackgroundBannedAsync(msg.dropNosKey)
                }
            }
        } else if (msg is WarningMessage) {
            // Warnings are matched against the detail in the pending entry state, not against
            // roomDetailLiveData.
            val rDetail = pendingState.value?.roomDetail
            val rDetailId = rDetail?.id
            val msgLiveId = msg.liveId
            if (rDetailId != null && rDetailId == msgLiveId) {
                warningMessageValue = msg
                warnTypeLiveData.value = msg.warnType
                targetUserIdsLiveData.value = msg.targetUserIds
            }
        } else if (msg is UserRoomStateChangeMessage) {
            // Only changes addressed to this user count. Each role is null unless the operation
            // type names it, and operation 1 means set; for example, a Mute type with operation 0
            // gives muted=false, with blocked and manager left null.
            if (!msg.isSendToMe) return
            val block = if (msg.operationType == ProfileRole.Block.code) {
                msg.operation == 1
            } else {
                null
            }
            val manager = if (msg.operationType == ProfileRole.Manager.code) {
                msg.operation == 1
            } else {
                null
            }
            val mute = if (msg.operationType == ProfileRole.Mute.code) {
                msg.operation == 1
            } else {
                null
            }
            // postValue delivers the value on the main thread, where the toast and authority
            // observers from init run.
            stateChangeMutable.postValue(
                RoomManagementMeta(
                    blocked = block,
                    muted = mute,
                    isManager = manager
                )
            )
        }
    }

    fun enterRoom(
        request: EnterRequest
    ) {
        val oldReq = enterRequest
        if (oldReq != null) {
            // Asking again for the room already entered only logs and returns, so the detail is
            // not reloaded.
            if (oldReq.liveRoomNo == request.liveRoomNo) {
                BiLog.logValues(
                    "action", "liveprocessor",
                    "step", "fragment_load",
                    "firstIn", request.isFirstIn,
                    "source", request.source,
                    "subAction", "sameLiveNo_return"
                )
                return
            }
            // When switching rooms, a status 2 state that still carries the old request is
            // published before the new request replaces it.
            this.pendingStateLiveData.value = RoomEntryState(null, false).apply {
                enterRequest = this@RoomDetailViewModel.enterRequest
                status = 2
            }
        }
        this.enterRequest = request
        BiLog.logValues(
            "action", "liveprocessor",
            "step", "fragment_load",
            "firstIn", request.isFirstIn,
            "source", request.source,
            "subAction", "before_load"
        )
        // The result comes back through detailRepository.mediator to the enter handlers, not
        // through a return value.
        detailRepository.load(request)
    }

    fun exitRoom(
        status: Int = 3
    ) {
        // This runs first, while enterRequest still holds the room being left, so observers can
        // tell which room ended; the default status is 3.
        pendingStateLiveData.value = RoomEntryState(
            null,
            false
        ).apply {
            enterRequest = this@RoomDetailViewModel.enterRequest
            this.status = status
        }
        roomDetailLiveData.value = null
        this.enterRequest = null
        // The warn type is reset to 10 together with the warning message, so the old room's
        // warning does not carry over.
        warnTypeLiveData.value = 10
        this.warningMessageValue = null
    }

    override fun getTitle(type: SessionTypeEnum): LiveData<String> {
        return sessionTitleLiveData
    }

    companion object {
        fun fromActivity(ac: FragmentActivity): RoomDetailViewModel {
            return ViewModelProvider(ac).get(RoomDetailViewModel::class.java)
        }

        /**
         * With no attached activity, this returns a new instance that the ViewModelProvider does
         * not hold, so it shares no state with other callers.
         */
        fun fromFragment(input: Fragment): RoomDetailViewModel {
            val activity = input.activity
            return if (activity != null) {
                ViewModelProvider(activity).get(RoomDetailViewModel::class.java)
            } else {
                RoomDetailViewModel()
            }
        }

        // Setting a role remembers the previous status; clearing it restores that status.
        private fun applyAuthority(
            viewModel: RoomDetailViewModel,
            meta: RoomManagementMeta
        ) {
            // Each role present in the meta is applied in turn: manager, then muted, then blocked.
            // For example, a user at status 3 who is made manager has 3 saved and gets 1; when
            // manager is cleared, status 3 comes back. Nothing changes if no authority is loaded.
            meta.isManager?.apply {
                val authority = viewModel.roomDetail?.relation?.roomAuthority
                if (authority != null) {
                    authority.userRoomStatus = if (this) {
                        viewModel.setUserRoomStatus(
                            viewModel.roomDetail?.relation?.roomAuthority?.userRoomStatus ?: 0
                        )
                        1
                    } else {
                        viewModel.userRoomStatus
                    }
                }
            }
            meta.muted?.apply {
                val authority = viewModel.roomDetail?.relation?.roomAuthority
                if (authority != null) {
                    authority.userRoomStatus = if (this) {
                        viewModel.setUserRoomStatus(
                            viewModel.roomDetail?.relation?.roomAuthority?.userRoomStatus ?: 0
                        )
                        3
                    } else {
                        viewModel.userRoomStatus
                    }
                }
            }
            meta.blocked?.apply {
                val authority = viewModel.roomDetail?.relation?.roomAuthority
                if (authority != null) {
                    authority.userRoomStatus = if (this) {
                        viewModel.setUserRoomStatus(
                            viewModel.roomDetail?.relation?.roomAuthority?.userRoomStatus ?: 0
                        )
                        2
                    } else {
                        viewModel.userRoomStatus
                    }
                }
            }
        }

        /**
         * Only manager and mute changes show a toast, a set tip or a cancel tip for each; block
         * changes update the authority without a toast.
         */
        private fun showStateToast(meta: RoomManagementMeta) {
            meta.isManager?.apply {
                ToastUtils.show(if (this) {
                    ResIds.managerSetTip
                } else {
                    ResIds.managerCancelTip
                })
            }
            meta.muted?.apply {
                ToastUtils.show(if (this) {
                    ResIds.muteSetTip
                } else {
                    ResIds.muteCancelTip
                })
            }
        }
    }

}
