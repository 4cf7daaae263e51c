/*
 * Base for the room's chat messages. It reads fields from the extension's nested "content" object
 * when there is one, and fills the sender profile from raw JSON if the parent parse left it empty.
 * It also supplies defaults for display and behavior that subclasses override. getFullContent only
 * forwards to getShowingContent, so its color and converter arguments have no effect at this
 * level.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.content.Context
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.im.MessageWrapper
import com.netease.cloudmusic.live.demo.room.detail.RoomDetail
import com.netease.lookabroad.appcommon.network.client.RetrofitProvider
import com.netease.live.im.message.ChatMessage
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.squareup.moshi.Json
import org.json.JSONObject

open class BaseChatMessage(type: Int) : ChatMessage(type) {

    /**
     * Filled in parseFromJson from either the "user" or "u" key when not already set.
     */
    @Json(name = "user,u")
    var user: Profile? = null

    override fun getContentJson(extension: JSONObject?): JSONObject? {
        // A null extension yields null without asking the parent.
        extension ?: return null
        // Example: {"content":{...}} returns the inner object, but a "content" value that is not
        // an object gives null from optJSONObject rather than falling back to the parent.
        return if (extension.has("content")) {
            extension.optJSONObject("content")
        } else {
            super.getContentJson(extension)
        }
    }

    open fun getFullContent(
        context: Context,
        color: Int = 0,
        callback: MessageCallback? = null,
        converter: ((Profile) -> CharSequence)? = null
    ): CharSequence? {
        return getShowingContent(context, callback)
    }

    open fun isMe(): Boolean {
        // With no user, the current id is compared against null.
        return Session2.currentUserId() == user?.userId
    }

    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        // Null means no display text; subclasses override this to render one.
        return null
    }

    /**
     * Runs the parent parse first, and fills user from the raw "user" value, or else the "u" value,
     * only if that left it null.
     */
    override fun parseFromJson(raw: MessageWrapper, content: JSONObject) {
        super.parseFromJson(raw, content)
        if (user == null) {
            (content.opt("user") ?: content.opt("u"))?.toString()?.let {
                val adapter = RetrofitProvider.provideMoshi().adapter(Profile::class.java)
                // Moshi throws on malformed JSON here, and nothing in this method catches it.
                user = adapter.fromJson(it)
            }
        }
    }

    /**
     * Defaults to accepting every message for any room detail.
     */
    open fun bizCheck(detail: RoomDetail): Boolean = true

    open fun needLongClick(): Boolean {
        return false
    }

    /**
     * Null means the message is not broken into several.
     */
    open fun split(): List<BaseChatMessage>? {
        return null
    }
}
