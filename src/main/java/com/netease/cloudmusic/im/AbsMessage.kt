/*
 * Base class for chat messages: the public parse copies the wrapper's timestamp, uuid, p2p flag
 * and session id, then passes the wrapper's JSON to the protected parse. That step takes
 * serverExt.content, fills the message through MessageParser with the network service's Moshi, and
 * then calls the parseFromJson hook. Subclasses build display text in parseShowingContent, and
 * getShowingContent caches it in showingContent until clearReference clears it.
 */
package com.netease.cloudmusic.im

import android.content.Context
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.cloudmusic.im.queue.Queueable
import com.netease.cloudmusic.network.INetworkService
import org.json.JSONObject
import java.io.IOException

abstract class AbsMessage constructor(val type: Int) : AbsModel(), Queueable {

    /**
     * The header fields are set before the nested parse, so MessageParser and subclass hooks
     * already see them.
     */
    open fun parse(wrap: MessageWrapper) {
        this.time = wrap.timestamp
        this.uuid = wrap.uuid
        this.p2p = wrap.isP2p
        this.sessionId = wrap.sessionId
        parse(wrap, wrap.json)
    }

    protected open fun parse(raw: MessageWrapper, extension: JSONObject?) {
        val contentJson = getContentJson(extension)
        MessageParser(ServiceLocator.getService(INetworkService::class.java).moshi)
            .parseMessage(this, extension, contentJson)
        // MessageParser runs even when extension is null, but parseFromJson runs only when a
        // content object exists.
        contentJson?.let { parseFromJson(raw, it) }
    }

    /**
     * Returns null when extension is null or when serverExt or content is missing or not an
     * object. For example, {"serverExt":{"content":{"a":1}}} yields {"a":1}.
     */
    open fun getContentJson(extension: JSONObject?): JSONObject? {
        extension?.let {
            return it.optJSONObject("serverExt")?.optJSONObject("content")
        }
        return null
    }

    abstract fun parseShowingContent(context: Context, callback: MessageCallback? = null): CharSequence?

    open fun preparedContent(context: Context) = getShowingContent(context) != null

    // 首次调用时解析并缓存展示内容
    open fun getShowingContent(context: Context, callback: MessageCallback? = null): CharSequence? {
        // Only a non-null result is cached, so a null from parseShowingContent makes the next call
        // parse again.
        if (showingContent == null) {
            showingContent = parseShowingContent(context, callback)
        }
        return showingContent
    }

    open fun hasContent() = true //是否有内容

    open fun isValid() = true //当消息内容合法时返回true

    /**
     * After this, the next getShowingContent call rebuilds the text, possibly with a different
     * context.
     */
    open fun clearReference() {
        showingContent = null
    }

    open fun needNotice() = true

    open fun parseFromJson(raw: MessageWrapper, content: JSONObject) = Unit

    @Throws(IOException::class)
    protected inline fun <reified T> json2Model(json: String): T {
        val parser = ServiceLocator.getService(
            INetworkService::class.java).moshi
        val adapter = parser.adapter(T::class.java)
        // If the adapter returns null, the cast fails when T is a non-null type.
        return adapter.fromJson(json) as T
    }

    open fun needClick() = true


    open fun needIcon() = true

    open fun getNickname(context: Context, name: String?): CharSequence? {
        return name
    }

    var time = 0L
    var uuid = ""

    /**
     * Transient keeps this derived display text out of serialization, so it is rebuilt on demand.
     */
    @Transient
    var showingContent: CharSequence? = null
    var p2p = false
    var sessionId: String = ""

}
