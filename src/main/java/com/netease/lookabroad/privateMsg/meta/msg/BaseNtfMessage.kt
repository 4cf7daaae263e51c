/*
 * Notification-message counterpart of the chat base: it keeps an optional sender profile and joins
 * nickname and body for display. parseFromJson decodes the content's "userInfo" into user unless a
 * user is already present. It then calls the three-argument overload with the Moshi instance it
 * fetched, which subclasses override to read their own fields. split and getBackground return null
 * by default, meaning no sub-messages and no custom background.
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
import com.netease.live.im.message.NtfMessage
import com.netease.lookabroad.appcommon.profile.Profile
import com.squareup.moshi.Moshi
import org.json.JSONObject

abstract class BaseNtfMessage : NtfMessage {

    var user: Profile? = null

    val moshi: Moshi
        get() = ServiceLocator[INetworkService::class.java].moshi

    constructor(type: Int) : super(type)

    override fun parseFromJson(raw: MessageWrapper, content: JSONObject) {
        val moshi = this.moshi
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
        // Without a nickname the result is only the body from getShowingContent, with no leading
        // space.
        val nick = user?.nickname
        if (TextUtils.isEmpty(nick)) {

            return getShowingContent(context, defaultCallback)
        }

        val nickString = getNickname(context, nick).let {
            userNameConverter?.invoke(user) ?: if (nickColor != 0) it!!.colored(nickColor) else it
        }

        // Example: nickname "Ann" and body "hi" give "Ann hi"; a null body leaves "Ann " with its
        // trailing space.
        val builder = SpannableStringBuilder(nickString).append(" ")
        getShowingContent(context, defaultCallback)?.let { builder.append(it) }
        return builder
    }
}
