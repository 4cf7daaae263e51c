/*
 * Turns custom attachment JSON strings from the NIM SDK into MsgAttachment objects, using
 * registries keyed first by msgType and then by the "type" string inside the top-level "content"
 * object. parse reads the JSON and hands it to the global parsers when that content has no type,
 * otherwise to parseTyped. parseTyped tries JSON parsers first, then Moshi classes, then typed
 * parsers. initParser hands this instance to MsgService once. The registries are plain HashMaps
 * and lists with no locking.
 */
package com.netease.live.im.attachment

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.network.INetworkService
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import org.json.JSONObject

open class AttachmentParserImpl : IAttachmentParser {

    /**
     * Maps msgType to type to the class that Moshi decodes from the nested content string.
     */
    private val map = hashMapOf<Int, HashMap<String, Class<out MsgAttachment>>>()

    private val parsers = hashMapOf<Int, HashMap<String, AttachmentParser>>()
    /**
     * Kept in insertion order and tried in that order by parseGlobal; register skips a parser
     * already present.
     */
    private val globalParsers = arrayListOf<AttachmentParser>()
    private val jsonParsers = hashMapOf<Int, HashMap<String, AttachmentParser>>()

    override fun initParser() {
        // Repeat calls return here, so MsgService receives this instance only once.
        if (first.not()) {
            return
        }
        first = false
        NIMClient.getService(MsgService::class.java)
            .registerCustomAttachmentParser(this)
    }

    override fun parse(attach: String?): MsgAttachment? {
        if (attach.isNullOrEmpty()) {
            return null
        }
        var type = ""
        // A malformed JSON string or a throwing typed parser lands in the catch, is printed and
        // yields null.
        val result = try {
            val json = JSONObject(attach)
            val msgType = json.optInt("msgType", 0)
            val content = json.optJSONObject("content")
            // content内没有type时交给全局解析器
            if (content == null || content.isNull("type")) {
                parseGlobal(json)
            } else {
                type = content.optString("type")
                parseTyped(msgType, type, json, content)
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
        // The type field is @Transient, so Moshi leaves it empty and it is copied here; e.g.
        // {"msgType":1,"content":{"type":"gift",...}} yields a SingleAttachment whose type is
        // "gift".
        if (result is SingleAttachment && type.isNotEmpty()) {
            result.type = type
        }
        return result
    }

    private fun parseGlobal(json: JSONObject): MsgAttachment? {
        for (parser in globalParsers) {
            val result = runCatching { parser.parse(json) }
            result.exceptionOrNull()?.printStackTrace()
            // The first parser that returns without throwing wins, even when it returns null, so
            // later parsers are not tried.
            if (result.isSuccess) return result.getOrNull()
        }
        return null
    }

    private fun parseTyped(
        msgType: Int,
        type: String,
        fullJson: JSONObject,
        inner: JSONObject
    ): MsgAttachment? {
        val jsonParser = jsonParsers[msgType]?.get(type)
        if (jsonParser != null) {
            return jsonParser.parse(fullJson)
        }
        // A registered class takes precedence over a typed parser under the same keys; the typed
        // parser receives the full JSON.
        val clazz = map[msgType]?.get(type) ?: return parsers[msgType]?.get(type)?.parse(fullJson)
        val adapter = moshi.adapter(clazz)
        // The nested "content" value is read as text, so a nested object reaches Moshi as its JSON
        // string, matching what SingleAttachment.toJson writes.
        return adapter.fromJson(inner.optString("content").toString())
    }

    override fun register(msgType: Int, type: String, clazz: Class<out MsgAttachment>) {
        var local = map[msgType]
        if (local == null) {
            local = hashMapOf()
            map[msgType] = local
        }
        local[type] = clazz
    }

    override fun registerJson(msgType: Int, type: String, parser: AttachmentParser) {
        jsonParsers.getOrPut(msgType) { hashMapOf() }[type] = parser
    }

    /**
     * Removes by key only; clazz is not compared, so whatever class is registered under that type
     * goes.
     */
    override fun unregister(msgType: Int, type: String, clazz: Class<out MsgAttachment>) {
        map[msgType]?.remove(type)
    }

    override fun unregisterJson(msgType: Int, type: String, parser: AttachmentParser) {
        jsonParsers[msgType]?.remove(type)
    }

    override fun unregister(type: String, parser: AttachmentParser, msgType: Int) {
        parsers[msgType]?.remove(type)
    }

    /**
     * msgType is ignored; the parser is removed from the single global list.
     */
    override fun unregister(msgType: Int, parser: AttachmentParser) {
        if (globalParsers.contains(parser)) {
            globalParsers.remove(parser)
        }
    }

    override fun register(msgType: Int, type: String, parser: AttachmentParser) {
        var local = parsers[msgType]
        if (local == null) {
            local = hashMapOf()
            parsers[msgType] = local
        }
        local[type] = parser
    }

    override fun register(msgType: Int, parser: AttachmentParser) {
        if (globalParsers.contains(parser).not()) {
            globalParsers.add(parser)
        }
    }


    /**
     * Resolved on the first Moshi decode, not at construction.
     */
    private val moshi by lazy { ServiceLocator.findService(INetworkService::class.java).moshi }

    private var first = true

}
