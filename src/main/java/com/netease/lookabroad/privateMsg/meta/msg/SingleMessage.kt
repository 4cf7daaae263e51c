/*
 * Common base for one-to-one chat messages built around a raw message. The constructor copies
 * time, uuid, session id and the unread-count setting from the raw message, while status and
 * isSendMsg are read from it on each access. List diffing uses type plus uuid for identity and
 * callbackExtension for content. parseAntiSpamInfo decodes that same extension and can mark the
 * raw message as failed. isShow, needBubble and needOperate default to false, and subclasses
 * override them.
 */
package com.netease.lookabroad.privateMsg.meta.msg

import com.netease.cloudmusic.im.queue.Priorable
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.network.retrofit.MoshiProvider
import com.netease.live.im.message.P2PMessage
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.observer.AccIdProvider
import com.netease.lookabroad.privateMsg.meta.AntiSpamResult
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import org.json.JSONObject

abstract class SingleMessage(type: Int, raw: IMMessage) :
    P2PMessage(type, raw), Priorable {

    var antiSpamResult: AntiSpamResult? = null
        private set

    var user: Profile? = null

    val status: MsgStatusEnum
        get() = raw.status

    var enableReadCount: Boolean = false

    /**
     * Compares the sender account with the current account id. If no AccIdProvider is registered
     * the right side is null, so this is true only when fromAccount is also null.
     */
    val isSendMsg: Boolean get() = raw.fromAccount == ServiceLocator2.get(AccIdProvider::class.java)?.accId

    override val receiveTime: Long get() = time

    override val prior: Int get() = 0

    init {
        time = raw.time
        // A null uuid becomes an empty string, so hashCode and areItemsTheSame get a non-null
        // value.
        uuid = raw.uuid ?: ""
        sessionId = raw.sessionId
        enableReadCount = raw.config?.let { it.enableUnreadCount } ?: false
    }

    open fun isRemoteMsg(): Boolean {
        return true
    }

    override fun areItemsTheSame(other: Any): Boolean {
        return other is SingleMessage && type == other.type && uuid == other.uuid
    }

    override fun areContentsTheSame(other: Any): Boolean {
        // This returns true only when callbackExtension matches.
        // Changing it changes how list diffs refresh.
        return other is SingleMessage && other.raw.callbackExtension == raw.callbackExtension
    }

    fun parseAntiSpamInfo() {
        try {
            // Any exception while decoding is caught and printed, and antiSpamResult then keeps
            // its previous value.
            val antiSpamResult = MoshiProvider.moshi().adapter(AntiSpamResult::class.java).fromJson(raw.callbackExtension)
            if (antiSpamResult != null) {
                dispatchMsgStatus(raw, antiSpamResult.responseCode)
            }
            this.antiSpamResult = antiSpamResult
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 某些反垃圾错误码要显示为错误气泡
     */
    private fun dispatchMsgStatus(raw: IMMessage, code: Int?) {
        // Only codes in showErrorList set the raw status to fail; other codes and null leave it
        // unchanged.
        if (code == null) return
        if (code in showErrorList)
            raw.status = MsgStatusEnum.fail
    }

    fun setStatus(value: MsgStatusEnum) {
        raw.status = value
    }

    override fun getContentJson(extension: JSONObject?): JSONObject? {
        return extension
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SingleMessage) return false

        if (this.time != other.time) return false
        if (this.uuid != other.uuid) return false
        if (this.sessionId != other.sessionId) return false
        if (this.raw != other.raw) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type
        result = 31 * result + time.hashCode()
        result = 31 * result + uuid.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + raw.hashCode()
        return result
    }

    open fun isShow(): Boolean {
        return false
    }

    /**
     * 是否需要显示气泡背景色
     */
    open fun needBubble(): Boolean {
        return false
    }

    /**
     * 是否需要操作
     */
    open fun needOperate(): Boolean {
        return false
    }

    open fun getNeedShowTime(anchor: SingleMessage?): Boolean {
        // 间隔超过 5 分钟
        return anchor == null || this.raw.time - anchor.raw.time > 300000L
    }

    companion object {

        private val showErrorList = arrayOf(
            20031,
            20030,
        )
    }
}
