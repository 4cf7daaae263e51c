/*
 * A chat message of type 307 that carries one RTC action aimed at a target user. parseFromJson
 * decodes the nested ext string into RtcExtension with Moshi. preparedContent returns true only
 * when the message is an apply whose target is the current user.
 */
package com.netease.cloudmusic.live.demo.rtc

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.netease.cloudmusic.im.MessageWrapper
import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import com.netease.cloudmusic.network.retrofit.MoshiProvider
import com.netease.lookabroad.appcommon.profile.Session2

import org.json.JSONObject

class RtcNotifyMessage : BaseChatMessage(307) {
    companion object {
        const val ACTION_APPLY = 1
        const val ACTION_INVITE = 2
        const val ACTION_ACCEPT = 3
        const val ACTION_REJECT = 4
        const val ACTION_CHANGE = 5
        const val ACTION_KICK = 6
        const val ACTION_MUTE = 7
    }

    var action = 0
    var notifyTime = 0L
    var targetUserId = 0L
    var ext: RtcExtension? = null

    val isEnabled = MutableLiveData(true)

    /**
     * 是否目标用户发起申请连麦
     */
    val isUserApplyOnMic get() = action == ACTION_APPLY && targetUserId.toString() == Session2.currentUserId()

    /**
     * The target id is turned into a string to match the session's user id, so a kick of user 42
     * matches only when currentUserId is "42".
     */
    val isUserBeenKickedOff get() = action == ACTION_KICK && targetUserId.toString() == Session2.currentUserId()

    override fun parseFromJson(raw: MessageWrapper, content: JSONObject) {
        super.parseFromJson(raw, content)
        // A missing or JSON-null ext leaves ext null; any other value is read as a string and
        // decoded.
        val extJson = if (!content.isNull("ext")) content.optString("ext") else null
        ext = extJson?.let {
            return@let MoshiProvider.getMoshi().adapter(RtcExtension::class.java).fromJson(
                it
            )
        }
    }

    override fun preparedContent(context: Context): Boolean {
        return isUserApplyOnMic
    }
}
