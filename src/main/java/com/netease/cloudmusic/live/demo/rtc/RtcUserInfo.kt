/*
 * One RTC mic user, shaped for the IUser and IOnlineUser interfaces and for list diffing. getId
 * and uId come from userInfo's userId and fall back to "0" when userInfo is null, but getUniqueId
 * returns the separate userId field. volume is declared in the class body, so the data class
 * equals, hashCode and copy ignore it.
 */
package com.netease.cloudmusic.live.demo.rtc

import androidx.databinding.ObservableFloat

import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.cloudmusic.live.demo.middle.online.vm.IOnlineUser
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineUserProfile
import com.netease.cloudmusic.live.ground.app.role.IUser

data class RtcUserInfo(
    override var index: Int = -1,
    val userInfo: OnlineUserProfile? = null,
    val admin: Boolean = false,// 是否是主持
    var mute: Boolean = false,// 是否被禁麦
    val onMicTime: Int = 0,// 连麦时长
    val queueId: Long = -1L, // 队列Id
    val userId: Long = 0L,
) : AbsModel(), IUser, IOnlineUser {

    val volume = ObservableFloat()

    override fun getId(): String = userInfo?.userId ?: "0"

    /**
     * Decides whether a matched row needs a redraw; onMicTime is not compared, so a change to it
     * alone counts as the same content.
     */
    override fun areContentsTheSame(compareTo: Any?): Boolean {
        if (compareTo !is RtcUserInfo) {
            return false
        }
        return this.userInfo == compareTo.userInfo &&
                this.mute == compareTo.mute &&
                this.queueId == compareTo.queueId &&
                this.admin == compareTo.admin &&
                this.userId == compareTo.userId &&
                this.volume == compareTo.volume &&
                this.index == compareTo.index
    }

    /**
     * Rows are the same item when their userInfo userIds match, which includes both userInfo being
     * null.
     */
    override fun areItemsTheSame(o: Any?): Boolean {
        if (o !is RtcUserInfo) {
            return false
        }
        return userInfo?.userId == o.userInfo?.userId
    }

    override val uId: String
        get() = userInfo?.userId ?: "0"

    override fun getUniqueId(): Long {
        return userId
    }

    override fun isMe(): Boolean = userInfo?.isMe() ?: false
}
