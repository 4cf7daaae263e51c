/*
 * Base for custom attachments decoded by Moshi, whose string type is filled in by the parser after
 * decoding. toJson(send) wraps the subclass's toJson() string in {msgType:143, content:{type,
 * content}}. isValid lets callers drop attachments that need a newer client.
 */
package com.netease.live.im.attachment

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.network.INetworkService
import com.netease.cloudmusic.utils.VersionUtils
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import com.squareup.moshi.Moshi
import org.json.JSONObject

/**
 *  自定义消息体属性
 */
abstract class SingleAttachment : MsgAttachment, INoProguard {

    /**
     * 这里定义为transient，不解析。
     */
    @Transient
    var type: String = ""

    /**
     * 需要的最低客户端版本，为空表示不限制
     */
    var clientVersionAcquire: String = ""

    /**
     * Available to subclasses for their own serialization and resolved on first use.
     */
    protected val moshi: Moshi by lazy {
        ServiceLocator.findService(INetworkService::class.java).moshi
    }

    /**
     * 当前客户端版本不低于clientVersionAcquire时有效
     */
    open val isValid: Boolean
        get() {
            // A missing requirement or an unknown client version both count as valid; e.g.
            // requiring "2.3" on client "2.3.1" compares to -1, so the attachment is valid.
            if (clientVersionAcquire.isEmpty()) {
                return true
            }
            val clientVersion = VersionUtils.getVersionName(AppContext.getContext())
            return if (clientVersion.isNullOrEmpty()) {
                true
            } else VersionComparator.compareVersions(clientVersionAcquire, clientVersion) <= 0
        }

    /**
     * override the method for generating the base format
     */
    override fun toJson(send: Boolean): String {
        return JSONObject().apply {
            put("type", type)
            // Stored as a JSON string rather than an object, which is why the parser reads it back
            // with optString.
            put("content", toJson())
        }.let {
            JSONObject().apply {
                put("msgType", 143)
                put("content", it)
            }.toString()
        }
    }

    abstract fun toJson(): String
}
