/*
 * Decodes a TemplateAttachment straight from the inner JSON of an attachment's content object,
 * trying its extActionParam object first and then its content string. Unlike the other parsers it
 * checks no msgType and sets no type tag itself; a missing or null outer content gives null.
 */
package com.netease.lookabroad.privateMsg.meta

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.network.INetworkService
import com.netease.live.im.attachment.AttachmentParser
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import org.json.JSONObject

class TemplateTextV2Parser(
    private val type: String
) : AttachmentParser {
    companion object {
        const val MSG_TYPE = 143
    }

    private val moshi by lazy { ServiceLocator.get(INetworkService::class.java).getMoshi() }

    override fun parse(attach: JSONObject): MsgAttachment? {
        var attachment: TemplateAttachment? = null
        if (!attach.isNull("content")) {
            attach.optJSONObject("content")?.let { jsonObject ->
                val extActionParam: JSONObject? = if (!jsonObject.isNull("extActionParam")) {
                    jsonObject.optJSONObject("extActionParam")
                } else {
                    null
                }
                attachment = extActionParam?.let { extActionJson ->
                    moshi.adapter(TemplateAttachment::class.java).fromJson(extActionJson.toString())
                }
                // fall back to the plain "content" string when no extActionParam was parsed
                if (attachment == null) {
                    if (!jsonObject.isNull("content")) {
                        // The inner content is held as a JSON string, so it is parsed a second
                        // time as TemplateAttachment text.
                        val contentObj = jsonObject.optString("content") ?: return null
                        attachment = moshi.adapter(TemplateAttachment::class.java).fromJson(contentObj)
                    }
                }
            }
        }
        return attachment
    }
}
