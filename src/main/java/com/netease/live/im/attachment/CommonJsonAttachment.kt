/*
 * Wraps a message shaped {msgType, content:{type, content:{type, ...}}}: bizType is the outer
 * string type and type is the int inside the innermost content. toJson rebuilds the same two-level
 * shape from these fields.
 */
package com.netease.live.im.attachment

import com.netease.cloudmusic.im.JsonAttachment
import org.json.JSONObject

open class CommonJsonAttachment(full: JSONObject) : JsonAttachment() {

    val msgType = full.optInt("msgType")
    private val outer = full.optJSONObject("content")
    val bizType: String = outer.optString("type")

    override val content: JSONObject = outer.optJSONObject("content")
    override val type: Int = content.optInt("type")

    override fun toJson(send: Boolean): String {
        val actualJson = JSONObject().apply {
            put("type", bizType)
            put("content", content)
        }
        return JSONObject().apply {
            put("msgType", msgType)
            put("content", actualJson)
        }.toString()
    }
}
