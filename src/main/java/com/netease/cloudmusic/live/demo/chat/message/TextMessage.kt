/*
 * Models a user's chat text: fields come from the JSON paths in its @Json annotations, the sender
 * profile is read from the server extension, and the IM content is the fallback text. For display,
 * the nickname gains a trailing colon. The text is wrapped so that each usable attachment range
 * becomes an AttachmentClickSpan carrying the caller's callback. Attachment ranges are resolved
 * only after the text is final.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.im.MessageWrapper
import com.netease.cloudmusic.live.demo.chat.attachment.Attachment
import com.netease.cloudmusic.network.INetworkService
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.squareup.moshi.Json
import com.squareup.moshi.Moshi
import org.json.JSONObject

internal class TextMessage : BaseChatMessage(0) {

    companion object {
        @JvmStatic
        fun get(profile: Profile, msg: CharSequence): TextMessage {
            // Builds a message locally from a profile and text without any JSON parsing, so
            // isAdmin and attachments keep their defaults.
            val textMessage = TextMessage()
            textMessage.text = msg
            textMessage.user = profile
            return textMessage
        }
    }

    /**
     * 是否为管理员消息
     */
    @Json(name = "/clientExt/ir")
    var isAdmin: Boolean = false

    /**
     * 显示的聊天内容
     */
    private var text: CharSequence? = null

    /**
     * 文本内可点击的区间信息
     */
    @Json(name = "/clientExt/attachments,/clientExt/a")
    private var attachments: List<Attachment>? = null

    /**
     * A base nickname "Ann" is shown as "Ann:".
     */
    override fun getNickname(context: Context, type: String?): CharSequence {
        super.getNickname(context, type).let {
            val span = SpannableStringBuilder(it)
            span.append(":")
            return span
        }
    }

    override fun getShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        // Starts from the plain text; when there are no attachments it is returned unchanged,
        // possibly null.
        var parsedText = parseShowingContent(context, null)
        if (!attachments.isNullOrEmpty()) {
            val span = SpannableString(parsedText)
            attachments?.forEach {
                // Ranges with a negative or reversed index are skipped. For example, start 2 and
                // end 5 covers characters 2 to 4; with INCLUSIVE_INCLUSIVE, text inserted at
                // either edge joins the span.
                if (it.isValid() && it.startIndex >= 0 && it.endIndex >= 0 && it.startIndex <= it.endIndex) {
                    span.setSpan(
                        AttachmentClickSpan(callback, this, it, context),
                        it.startIndex, it.endIndex,
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE
                    )
                }
            }
            parsedText = span
        }
        return parsedText
    }

    override fun getContentJson(extension: JSONObject?): JSONObject? {
        // A null extension or a missing "serverExt" key gives null.
        return extension?.optJSONObject("serverExt")
    }

    override fun parseFromJson(raw: MessageWrapper, content: JSONObject) {
        super.parseFromJson(raw, content)
        val moshi = ServiceLocator.get(INetworkService::class.java).getMoshi() as Moshi
        // A profile that fails to decode is swallowed by runCatching, leaving user as the base
        // parse set it.
        runCatching {
            user = moshi.adapter(Profile::class.java).fromJson(content.toString())
        }
        // Assumes the wrapper holds an IMMessage; any other type makes this cast throw.
        val im = raw.raw as IMMessage
        if (TextUtils.isEmpty(text)) {
            // Each newline becomes one space, so "a\nb" turns into "a b" of the same length, and
            // indexes counted on the original content still line up.
            text = im.content?.replace("\n", " ") ?: ""
        }
        // Runs last because the ranges are resolved against the final text.
        Attachment.parseRange(attachments, "$text")
    }

    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        return text
    }

    override fun needLongClick() = true
}
