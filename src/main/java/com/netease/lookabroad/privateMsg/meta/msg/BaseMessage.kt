/*
 * Base for chat messages that hold an optional sender profile parsed from JSON and build a display
 * line of nickname followed by message body. The two-argument parseFromJson fills user from the
 * "userInfo" object, then hands the same Moshi instance to the three-argument hook that subclasses
 * override. getFullContent relies on getNickname and getShowingContent from the parent class.
 */
package com.netease.lookabroad.privateMsg.meta.msg

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.im.MessageWrapper
import com.netease.cloudmusic.im.colored
import com.netease.cloudmusic.network.INetworkService
import com.netease.live.im.message.ChatMessage
import com.netease.lookabroad.appcommon.profile.Profile
import com.squareup.moshi.Moshi
import org.json.JSONObject

abstract class BaseMessage : ChatMessage {

    var user: Profile? = null

    /**
     * Looked up through the service locator on every access, so parseFromJson reads it once and
     * passes it on.
     */
    val moshi: Moshi
        get() = ServiceLocator[INetworkService::class.java].moshi

    constructor(type: Int) : super(type)

    override fun parseFromJson(raw: MessageWrapper, content: JSONObject) {
        val moshi = this.moshi
        // A user already set before parsing is kept, and userInfo is then ignored.
        if (user == null) {
            val userInfo = content.optJSONObject("userInfo")
            if (userInfo != null) {
                this.user = moshi.adapter(Profile::class.java).fromJson(userInfo.toString())
            }
        }

        parseFromJson(raw, content, moshi)
    }

    open fun parseFromJson(raw: MessageWrapper, content: JSONObject, moshi: Moshi) {

    }

    open fun split(): MutableList<BaseMessage>? {
        return null
    }

    open fun getBackground(context: Context): Drawable? {
        return null
    }

    open fun getFullContent(
        context: Context,
        nickColor: Int = 0,
        defaultCallback: MessageCallback? = null,
        userNameConverter: ((Profile?) -> CharSequence)? = null,
    ): CharSequence? {
        val nick = user?.nickname
        if (TextUtils.isEmpty(nick)) {
            return getShowingContent(context, defaultCallback)
        }

        val nickString = getNickname(context, nick).let {
            // A converter, when given, wins over nickColor, and a colour of 0 means the nickname
            // is not coloured.
            userNameConverter?.invoke(user) ?: if (nickColor != 0) it!!.colored(nickColor) else it
        }

        val builder = SpannableStringBuilder(nickString).append(" ")
        getShowingContent(context, defaultCallback)?.let { builder.append(it) }
        return builder
    }
}
