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
import com.netease.cloudmusic.statistic.impress.ImpressManager

class RoomDetailViewModel : BaseViewModel(),
    SessionTitleSource {

    internal var enterRequest: EnterRequest? = null
    private val roomItemsLiveData = MutableLiveData<List<RoomItem>>()
    internal val roomDetailLiveData = MutableLiveData<RoomDetail>()

    private var liveToken: String? = null
    private var enterLive: EnterLive? = null
    private var userRoomStatus = 0
    private var warningMessage: WarningMessage? = null
    private val relationLiveData = LifeLiveData<RoomRelation>()
    private val shownFlagLiveData = LifeLiveData<Boolean>()
    private val hostFlagLiveData = LifeLiveData<Boolean>()
    private val warnTypeLiveData = MutableLiveData<Int>()
    private var targetUserIdsLiveData = MutableLiveData<List<String>>()
    /**
     * Repeated equal target-id lists are suppressed for observers of the distinct stream.
     */
    private val distinctTargetUserIdsLiveData = Transformations.distinctUntilChanged(targetUserIdsLiveData)
    private val stateChangeLiveData = MutableLiveData<RoomManagementMeta>()
    private val stateChangeObservable: LiveData<RoomManagementMeta> = stateChangeLiveData
    private var detailReady = true

    /**
     * Creating the repository registers forever observers for entry success and error. Because
     * enterRoomLiveData reads detailRepository.mediator during construction, this is effectively
     * built eagerly.
     */
    val detailRepository by lazy {
        DetailDataSource(viewModelScope).apply {
            mediator.observeForever(RoomEnterHandler(this@RoomDetailViewModel),
                RoomEnterErrorHandler(this@RoomDetailViewModel)
            )
        }
    }
    /**
     * Background edit results update the room through RoomBackgroundUpdater. Errors are ignored.
     */
    private val roomProcessor by lazy {
        EditDataSource(viewModelScope).apply {
            mediator.observeForever(RoomBackgroundUpdater(this@RoomDetailViewModel),
                { }
            )
        }
    }
    private val enterRoomLiveData: LiveData<StatusResult<EnterRequest, RoomDetail>> =
        detailRepository.mediator
    private val enterRoomFlagLiveData: LiveData<Boolean> = Transformations.map(
        enterRoomLiveData,
        ResultDetailMapper()
    )
    internal val pendingStateLiveData = MutableLiveData<RoomEntryState>()
    private val pendingState: LiveData<RoomEntryState> = pendingStateLiveData
    private val muteFlagLiveData = LifeLiveData<Boolean>()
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
    private val roomIdLiveData: LiveData<Long> =
        Transformations.map(roomDetailLiveData,
            AnchorNoMapper()
        )
    private val liveRoomNoLiveData: LiveData<Long> =
        Transformations.map(roomDetailLiveData,
            LiveRoomNoMapper()
        )
    /**
     * Obtained from the "main" process and may be null, in which case ban notifications are
     * skipped.
     */
    private val backgroundRpcWrapper: BackgroundStoreInterfaceRpcWrapper? by lazy {
        InterProcessMgr.getInstance().getWrapperService(
            BackgroundStoreInterfaceRpcWrapper::class.java,
            "main"
        )
    }

    /**
     * Two forever observers on the state-change stream, registered in this order: the toast runs
     * before the authority update for each posted value. Neither is ever removed, so they live as
     * long as this instance.
     */
    init {
        stateChangeObservable.observeForever {
            showStateToast(it)
        }
        stateChangeObservable.observeForever { meta ->
            applyAuthority(this, meta)
        }
    }

    fun getLiveTitle(): LiveData<String> = liveTitleLiveData

    fun getRelation(): LifeLiveData<RoomRelation> = relationLiveData

    fun getRoomItems(): MutableLiveData<List<RoomItem>> = roomItemsLiveData

    fun getRoomIdLiveData(): LiveData<Long> {
        return roomIdLiveData
    }

    fun getEnterRoomLiveData(): LiveData<StatusResult<EnterRequest, RoomDetail>> {
        return enterRoomLiveData
    }

    fun getLiveRoomNoLiveData(): LiveData<Long> {
        return liveRoomNoLiveData
    }

    fun getRoomDetail(): RoomDetail? = roomDetailLiveData.value

    fun getEnterLive(): EnterLive? {
        return enterLive
    }

    fun getShownFlag(): LifeLiveData<Boolean> {
        return shownFlagLiveData
    }

    fun getMuteFlag(): LifeLiveData<Boolean> {
        return muteFlagLiveData
    }

    fun getPendingState(): LiveData<RoomEntryState> {
        return pendingState
    }

    fun getSessionTitle(): LiveData<String> {
        return sessionTitleLiveData
    }

    fun getLiveCover(): LiveData<String> {
        return liveCoverLiveData
    }

    fun getLiveName(): LiveData<String> {
        return liveNameLiveData
    }

    fun getHostFlag(): LifeLiveData<Boolean> {
        return hostFlagLiveData
    }

    fun getTargetUserIds(): MutableLiveData<List<String>> {
        return targetUserIdsLiveData
    }

    fun getUserRoomStatus(): Int = userRoomStatus

    fun getWarningMessage(): WarningMessage? {
        return warningMessage
    }

    fun getLiveToken(): String? {
        return liveToken
    }

    fun getEnterRequest(): EnterRequest? {
        return enterRequest
    }

    fun getStateChangeLiveData(): LiveData<RoomManagementMeta> {
        return stateChangeObservable
    }

    fun getDistinctTargetUserIds(): LiveData<List<String>> {
        return distinctTargetUserIdsLiveData
    }

    fun getWarnTypeLiveData(): MutableLiveData<Int> {
        return warnTypeLiveData
    }

    fun isDetailReady(): Boolean = detailReady

    /**
     * Falls back to live type 2 when no detail is loaded.
     */
    fun getLiveType(): Int = roomDetailLiveData.value?.liveType ?: 2

    fun getResolvedLiveRoomNo(): Long {
        // Prefers the loaded detail, then the pending request, then 0 when neither exists.
        return roomDetailLiveData.value?.liveRoomNo ?: (enterRequest?.liveRoomNo ?: 0L)
    }

    fun isManager(): Boolean {
        return roomDetailLiveData.value?.relation?.roomAuthority?.userRoomStatus == 1
    }

    fun isBlocked(): Boolean {
        return roomDetailLiveData.value?.relation?.roomAuthority?.userRoomStatus == 3
    }

    fun isEnterLiveFlagged(): Boolean {
        return enterLive?.hasStartLiveInfo() == true
    }

    fun anchorProfile(): Profile? {
        return roomDetailLiveData.value?.anchor
    }

    /**
     * Returns an empty string rather than null when no anchor is loaded.
     */
    fun anchorUserId(): String {
        return roomDetailLiveData.value?.anchor?.userId ?: ""
    }

    /**
     * Returns 0 when no detail is loaded, so room-id checks against incoming messages fail unless
     * a message also carries 0.
     */
    fun roomInfoId(): Long {
        return roomDetailLiveData.value?.roomInfo?.id ?: 0L
    }

    fun setEnterLive(
        live: EnterLive?
    ) {
        this.enterLive = live
    }

    fun setUserRoomStatus(status: Int) {
        this.userRoomStatus = status
    }

    internal fun updateReadyState(
        up: Boolean
    ) {
        // Only a real transition counts. Going from ready to not ready captures the current
        // impression page token. Going back to ready keeps the old token.
        val needChange = (detailReady != up)
        if (needChange) {
            this.detailReady = up
            if (!detailReady) {
                liveToken = ImpressManager.getInstance().getPageToken()
            }
        }
    }

    fun requestBackground(
        origin: BackgroundItem?,
        target: BackgroundItem?
    ): LiveData<StatusResult<BackgroundTransition, Any?>> {
        // Each call starts a new edit for the current room id, which is 0 if no detail is loaded.
        return roomProcessor.edit(
            BackgroundTransition(
                origin,
                target,
                roomInfoId()
            )
        )
    }

    fun onRoomMessage(msg: Any?) {
        if (msg is BackgroundChangedMessage) {
            // The change is applied only when it targets the room currently shown. The detail
            // object is mutated in place and then set again, so the mapped title and cover streams
            // re-evaluate. A null URL in the message becomes an empty string.
            val detailOk = msg.liveId == roomInfoId() && getRoomDetail() != null
            if (detailOk) {
                val device = getRoomDetail()!!
                device.roomInfo.bgCoverUrl = msg.bgCoverUrl ?: ""
                device.roomInfo.backgroundAnimateUrl = msg.backgroundAnimateUrl ?: ""
                device.roomInfo.foregroundAnimateUrl = msg.foregroundAnimateUrl ?: ""
                roomDetailLiveData.value = device
            }
        } else if (msg is BackgroundBannedMessage) {
            val sameLive = msg.liveId == roomInfoId()
            if (sameLive) {
                val data = getRoomDetail()
                if (data != null) {
                    data.roomInfo.bgCoverUrl = msg.bgCover ?: ""
                    // Banning clears the animated background, while the cover falls back to the
                    // one the message carries.
                    data.roomInfo.backgroundAnimateUrl = ""
                    roomDetailLiveData.value = data
                }
                // The main process is told about the ban only when this client holds start-live
                // info for the room.
                if (isEnterLiveFlagged()) {
                    backgroundRpcWrapper?.onBackgroundBannedAsync(msg.dropNosKey)
                }
            }
        } else if (msg is WarningMessage) {
            // Warnings are matched against the pending entry state's detail, not
            // roomDetailLiveData, so they are ignored until a pending state with a detail exists.
            val rDetail = pendingState.value?.roomDetail
            val rDetailId = rDetail?.id
            val msgLiveId = msg.liveId
            if (rDetailId != null && rDetailId == msgLiveId) {
                warningMessage = msg
                warnTypeLiveData.value = msg.warnType
                targetUserIdsLiveData.value = msg.targetUserIds
            }
        } else if (msg is UserRoomStateChangeMessage) {
            // Only changes addressed to this user matter. A message whose operationType matches
            // none of the three roles posts a meta with all fields null, so neither observer acts
            // on it.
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
            // postValue rather than value, so this branch can also be called off the main thread.
            // Observers get the latest value on the main thread, and several posts before dispatch
            // collapse into one.
            stateChangeLiveData.postValue(
                RoomManagementMeta(
                    block = block,
                    mute = mute,
                    manager = manager
                )
            )
        }
    }

    fun enterRoom(
        request: EnterRequest
    ) {
        // Re-entering the room that is already requested is a no-op apart from the log line.
        // Switching rooms first publishes status 2 for the previous request, so listeners can tear
        // it down before the new load starts.
        val oldReq = enterRequest
        if (oldReq != null) {
            if (oldReq.liveRoomNo == request.liveRoomNo) {
                BiLog.logValues(
                    "action", "liveprocessor",
                    "step", "fragment_load",
                    "firstIn", request.firstIn,
                    "source", request.source,
                    "subAction", "sameLiveNo_return"
                )
                return
            }
            this.pendingStateLiveData.value = RoomEntryState(null, false).apply {
                // This still reads the old request, because enterRequest is not replaced until
                // after this block.
                enterRequest = this@RoomDetailViewModel.enterRequest
                status = 2
            }
        }
        this.enterRequest = request
        BiLog.logValues(
            "action", "liveprocessor",
            "step", "fragment_load",
            "firstIn", request.firstIn,
            "source", request.source,
            "subAction", "before_load"
        )
        detailRepository.load(request)
    }

    fun exitRoom(
        status: Int = 3
    ) {
        // The state is published while enterRequest still points at the room being left. The
        // detail and request are cleared afterwards, so observers of the state can still see which
        // room it was.
        pendingStateLiveData.value = RoomEntryState(
            null,
            false
        ).apply {
            enterRequest = this@RoomDetailViewModel.enterRequest
            this.status = status
        }
        roomDetailLiveData.value = null
        this.enterRequest = null
        // Resets the warn type for observers, and warningMessage is cleared with it. targetUserIds
        // is left as is.
        warnTypeLiveData.value = 10
        this.warningMessage = null
    }

    override fun getTitle(type: SessionTypeEnum): LiveData<String> {
        return sessionTitleLiveData
    }

    companion object {
        fun fromActivity(ac: FragmentActivity): RoomDetailViewModel {
            return ViewModelProvider(ac).get(RoomDetailViewModel::class.java)
        }

        /**
         * Without an attached activity, this returns a fresh instance that is not shared with
         * other screens or retained by any ViewModelStore.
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
            // Each role flag is applied in turn: manager sets 1, mute sets 3, block sets 2. Before
            // overwriting, the current status is saved through setUserRoomStatus, and clearing a
            // flag writes that saved value back. Only one saved value exists, so setting two roles
            // in a row keeps only the most recent previous status. Example: status 0, manager on
            // saves 0 and writes 1, then mute on saves 1 and writes 3, so mute off restores 1.
            meta.manager?.apply {
                val authority = viewModel.getRoomDetail()?.relation?.roomAuthority
                // With no loaded detail, the flag is dropped, and userRoomStatus is not saved
                // either.
                if (authority != null) {
                    authority.userRoomStatus = if (this) {
                        viewModel.setUserRoomStatus(
                            viewModel.getRoomDetail()?.relation?.roomAuthority?.userRoomStatus ?: 0
                        )
                        1
                    } else {
                        viewModel.getUserRoomStatus()
                    }
                }
            }
            meta.mute?.apply {
                val authority = viewModel.getRoomDetail()?.relation?.roomAuthority
                if (authority != null) {
                    authority.userRoomStatus = if (this) {
                        viewModel.setUserRoomStatus(
                            viewModel.getRoomDetail()?.relation?.roomAuthority?.userRoomStatus ?: 0
                        )
                        3
                    } else {
                        viewModel.getUserRoomStatus()
                    }
                }
            }
            meta.block?.apply {
                val authority = viewModel.getRoomDetail()?.relation?.roomAuthority
                if (authority != null) {
                    authority.userRoomStatus = if (this) {
                        viewModel.setUserRoomStatus(
                            viewModel.getRoomDetail()?.relation?.roomAuthority?.userRoomStatus ?: 0
                        )
                        2
                    } else {
                        viewModel.getUserRoomStatus()
                    }
                }
            }
        }

        private fun showStateToast(meta: RoomManagementMeta) {
            meta.manager?.apply {
                ToastUtils.show(if (this) {
                    ResIds.managerSetTip
                } else {
                    ResIds.managerCancelTip
                })
            }
            meta.mute?.apply {
                ToastUtils.show(if (this) {
                    ResIds.muteSetTip
                } else {
                    ResIds.muteCancelTip
                })
            }
        }
    }

}
