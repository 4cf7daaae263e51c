/*
 * Holds the seat state of a voice room. Setting roomDetail drives it: a preview room publishes the
 * local user's role and the anchor's role, then refreshes the seat list; any other room resets it.
 * configure sets up paging of seats loaded by anchor id, with a factory that turns each
 * RtcUserInfo into a RoleInfo. Changes to roleMap are copied into userMap and mapped into
 * seatsFull. Notify messages can trigger a reload before they are published.
 */
package com.netease.cloudmusic.live.demo.rtc

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineUserProfile
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.live.ground.app.role.RoleFactory
import com.netease.cloudmusic.live.ground.app.role.RoleInfo
import com.netease.cloudmusic.live.ground.ability.Ability
import com.netease.cloudmusic.live.ground.config.PagingBuilder
import com.netease.cloudmusic.live.ground.config.UserListSource
import com.netease.cloudmusic.live.ground.viewmodel.RoleViewModel
import com.netease.live.im.chatroom.SessionTitleSource
import com.netease.lookabroad.appcommon.config.ConfigCenter
import com.netease.lookabroad.appcommon.preference.AppSettingsPreference
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum

class RtcViewModel : RoleViewModel<RtcUserInfo>(), SessionTitleSource {

    /**
     * Stored mic volume, default 1f. A value of 0f counts as muted, both for the local user and
     * for the anchor's stage in a preview.
     */
    val micVolumePre by AppSettingsPreference.createDelegate(
        "micVolumePre", 1f
    )
    val roomDetail = MutableLiveData<RoomEntryState>()
    val userId = MutableLiveData<String>()
    private val repoLazy = lazy { RtcSwitchDataSource(viewModelScope) }

    val userMap = MutableLiveData<Map<Int, RoleInfo<RtcUserInfo>>>()

    /**
     * True once the number of roles reaches the seat count, e.g. 8 seats with 8 roles gives true.
     * A negative seat count never counts as full.
     */
    private val seatsFull = Transformations.map(roleMap){ data->
        val seatsNum = repository.seatCount()
        val roleInfoSize = data.size
        return@map seatsNum >= 0 && roleInfoSize >= 0 && roleInfoSize >= seatsNum
    }

    private val notifyMessage = MutableLiveData<RtcNotifyMessage>()

    /**
     * These observers are registered forever, not bound to a lifecycle. Neither LiveData has a
     * value yet, so nothing runs now, and roleState, declared below, is first touched only when
     * roomDetail is set later.
     */
    init {
        roomDetail.observeForever {
            onRoomDetailChanged(it)
        }
        roleMap.observeForever {
            onUsersChanged(it)
        }
    }
    val roleState = MutableLiveData<RoleInfo<RtcUserInfo>>()

    /**
     * Drops a message that equals the previous one.
     */
    fun getDistinctNotifyMessage(): LiveData<RtcNotifyMessage> =
        Transformations.distinctUntilChanged(notifyMessage)

    val repo: RtcSwitchDataSource
        get() = repoLazy.value

    fun seatsFull() = seatsFull

    // A missing value counts as "not full".
    fun hasEmptySeat(): Boolean {
        return !(seatsFull.value ?: false)
    }

    private fun isCurrentAnchor(): Boolean {
        return roomDetail.value?.enterRequest?.isAnchor ?: false
    }

    /**
     * Gives the same userId LiveData whatever the session type.
     */
    override fun getTitle(type: SessionTypeEnum): LiveData<String?>? {
        return userId
    }

    /**
     * Ready once a room is previewed, which is when the seat list is loaded.
     */
    fun isRtcReady(): Boolean = roomDetail.value?.isPreview == true

    /**
     * Publishes the local user's role again after its user changed.
     */
    fun updateRole(role: RoleInfo<RtcUserInfo>) {
        roleLiveData.value = role
    }

    fun findUser(userId: String): RtcUserInfo? {
        // Matches the role's id by equals; the first match wins, and null is returned when roleMap
        // is empty or has no value.
        val roleInfo =
            roleMap.value?.values?.firstOrNull { it.id.equals(userId) }
        return roleInfo?.user
    }

    override fun configure(builder: PagingBuilder<RtcUserInfo>) {
        // The seat count comes from custom config, default 8, and sets the initial count. Auto
        // load is off, so loading starts only from repository.refresh, which a preview room
        // triggers. Timeout is 60000 ms and page size is 4.
        val seat = ConfigCenter.readCustomConfig("config#rtc_seats", 8).toInt()
        builder.setAutoLoad(false)
            .setInitialCount(seat)
            .setTimeout(60000)
            .setPageSize(4)
            .setLoader(object : UserListSource<RtcUserInfo> {
                private val listRepo = RtcListRepo(viewModelScope)
                override fun observeUsers(): LiveData<StatusResult<Any, List<RtcUserInfo>>> {
                    // Before any room detail is set, this loads with anchor id 0.
                    return listRepo.load(
                        roomDetail.value?.roomDetail?.anchorId ?: 0L
                    )
                }
            })
            .setFactory(object : RoleFactory<RtcUserInfo> {
                override fun merge(
                    pos: Int,
                    old: RoleInfo<RtcUserInfo>,
                    newInfo: RoleInfo<RtcUserInfo>
                ): RoleInfo<RtcUserInfo> {
                    // Stage, position and level are rebuilt from the new user before the base
                    // merge. An empty id is read as "0", which gives level 0.
                    newInfo.stage = if (newInfo.user.mute) 1 else 0
                    newInfo.position = newInfo.user.index
                    val userId = if (newInfo.user.getId().isNotEmpty()) newInfo.user.getId() else "0"
                    newInfo.level = if (userId.toLong() > 0) 1 else 0
                    return super.merge(pos, old, newInfo)
                }

                override fun createPlaceholder(
                    pos: Int,
                    hasUser: Boolean
                ): RoleInfo<RtcUserInfo> {
                    // With hasUser, the placeholder carries the current session profile and user
                    // id; otherwise the profile is null and the user id is -1.
                    val roleInfo = RoleInfo(
                        Ability(), RtcUserInfo(
                            0, if (hasUser) OnlineUserProfile().from(Session2.currentProfile()) else null,
                            false, false, 0, 0L, if (hasUser) Session2.currentUserId().toLong() else -1L
                        )
                    )
                    roleInfo.position = pos
                    return roleInfo
                }

                override fun createInfo(input: RtcUserInfo): RoleInfo<RtcUserInfo> {

                    val stage = if (input.mute) 1 else 0
                    val roleInfo = RoleInfo(Ability(), input)
                    roleInfo.position = input.index
                    roleInfo.level = if (input.userId > 0L) 1 else 0
                    // Checked when each info is created, so every seat gets rank 2 while the
                    // current user is the anchor.
                    roleInfo.rank = if (isCurrentAnchor()) 2 else 0
                    roleInfo.stage = stage
                    return roleInfo
                }
            })
            .setSelf(roleLiveData).build()
    }

    fun onMessage(data: Any?) {
        if (data is RtcNotifyMessage) {
            // Actions 5 and 7 reload the seat list. Every notify message is logged and published,
            // reload or not.
            if (data.action == 5 || data.action == 7) {
                repository.refresh()
            }
            BiLog.logValues(
                "liveRtc",
                "RtcNotifyMessage",
                "content",
                data.toString()
            )
            notifyMessage.value = data
        }
    }

    private fun onRoomDetailChanged(it: RoomEntryState) {
        // The anchor's stage follows the stored mic volume, 1 when it is 0f, and its rank is set
        // to 2 before the list refresh.
        if (it.isPreview) {

            val userInfo = RtcUserInfo(0, OnlineUserProfile(), false, false, 0, 0L, 0L)
            userInfo.mute = micVolumePre == 0f
            val userRole = RoleInfo(Ability(), userInfo)
            roleLiveData.value = userRole

            val anchorRole = RoleInfo(
                Ability(),
                RtcUserInfo(
                    0,
                    OnlineUserProfile().from(it.roomDetail?.anchor),
                    false,
                    false,
                    0,
                    0L,
                    it.roomDetail?.anchorId ?: 0L
                )
            )
            anchorRole.stage = if (micVolumePre != 0f) 0 else 1
            anchorRole.rank = 2
            roleState.value = anchorRole
            repository.refresh()
        } else {
            repository.reset()
        }

    }

    private fun onUsersChanged(it: Map<Int, RoleInfo<RtcUserInfo>>) {
        userMap.value = it
    }

    companion object Factory {
        /**
         * Scoped to the activity, so all its fragments share one instance.
         */
        fun from(host: FragmentActivity): RtcViewModel {
            return ViewModelProvider(host).get(RtcViewModel::class.java)
        }
    }

}
