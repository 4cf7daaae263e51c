/*
 * Turns a contact from the IM middle layer into the contact data a private-message session keeps.
 * buildContactInfo copies the user's fields into a Profile and parses the contact's biz extension
 * JSON into a map, decoding the "liveInfo" and "msgDialogType" entries with Moshi and keeping
 * other values as parsed. The getters read those two entries back with safe casts, so a missing or
 * differently typed entry gives null.
 */
package com.netease.lookabroad.privateMsg.session

import android.os.SystemClock
import com.squareup.moshi.Moshi
import org.json.JSONObject
import com.netease.live.im.contact.MiddleContact
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage

class ContactInfo(
    val id: String,
    val userInfo: Profile,
    var lastOnlineTime: Long,
    var lastOfflineTime: Long,
    val bizExtInfo: Map<String, Any?>? = null
) {

    /**
     * Both read the monotonic clock once, at construction, and are left out of equals, hashCode
     * and toString.
     */
    val createElapsedTime: Long = SystemClock.elapsedRealtime()
    val updateElapsedTime: Long = SystemClock.elapsedRealtime()

    private val hasUserId = userInfo.userId.isNotEmpty()

    /**
     * Set after construction and not part of equality.
     */
    var recentMessage: SingleMessage? = null

    fun getLiveInfo(): LiveInfo? {
        return bizExtInfo?.get("liveInfo") as? LiveInfo
    }

    fun getMsgDialogType(): MsgDialogType? {
        return bizExtInfo?.get("msgDialogType") as? MsgDialogType
    }

    /**
     * Compares the same five constructor fields that hashCode mixes, so equal contacts hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContactInfo) return false

        if (id != other.id) return false
        if (userInfo != other.userInfo) return false
        if (lastOnlineTime != other.lastOnlineTime) return false
        if (lastOfflineTime != other.lastOfflineTime) return false
        if (bizExtInfo != other.bizExtInfo) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + userInfo.hashCode()
        result = 31 * result + lastOnlineTime.hashCode()
        result = 31 * result + lastOfflineTime.hashCode()
        result = 31 * result + (bizExtInfo?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ContactInfo(id=$id, userInfo=$userInfo, lastOnlineTime=$lastOnlineTime, lastOfflineTime=$lastOfflineTime, bizExtInfo=$bizExtInfo)"
    }

    companion object
}

/**
 * The contact the IM middle layer returns, as a session's contact: its user as a [Profile] and its
 * biz extension parsed, "liveInfo" and "msgDialogType" into their classes. Null without a user.
 */
fun buildContactInfo(contact: MiddleContact, moshi: Moshi): ContactInfo? {
    val user = contact.userInfo ?: return null
    val profile = Profile(user.userId).apply {
        nickName = user.nickName
        avatarUrl = user.avatarImgUrl
        avatarImgNosKey = user.avatarImgNosKey
        // Falls back to the contact id when the user carries an empty IM account id.
        imAccId = user.imAccId.ifEmpty { contact.contactId }
        gender = user.gender
    }
    val ext = HashMap<String, Any?>()
    // An empty extension string skips parsing and leaves an empty map, not null; malformed JSON
    // throws from the JSONObject constructor.
    if (contact.bizExtInfo.isNotEmpty()) {
        val json = JSONObject(contact.bizExtInfo)
        json.keys().forEach { key ->
            val value = json.opt(key)
            // value.toString() re-serializes the nested JSON so Moshi can parse it into the typed
            // class.
            ext[key] = when (key) {
                "liveInfo" -> moshi.adapter(LiveInfo::class.java).fromJson(value.toString())
                "msgDialogType" -> moshi.adapter(MsgDialogType::class.java).fromJson(value.toString())
                else -> value
            }
        }
    }
    return ContactInfo(contact.contactId, profile, contact.lastOnlineTime, contact.lastOfflineTime, ext)
}
