/*
 * Turns an IM attachment JSON of msgType 143 into a TemplateAttachment tagged TEMPLATE_TEXT. The
 * content object is decoded as a TemplateCard with the network service's Moshi, which is fetched
 * lazily on the first parse.
 */
package com.netease.lookabroad.privateMsg.meta

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.network.INetworkService
import com.netease.live.im.attachment.AttachmentParser
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import org.json.JSONObject

class TemplateTextParser : AttachmentParser {
    companion object {
        const val MSG_TYPE = 143
    }

    private val moshi by lazy { ServiceLocator.get(INetworkService::class.java).getMoshi() }

    override fun parse(attach: JSONObject): MsgAttachment? {
        // A missing msgType reads as 0 and also throws, rather than returning null.
        if (attach.optInt("msgType", 0) != MSG_TYPE) {
            throw IllegalArgumentException("msgType is not $MSG_TYPE")
        }
        var attachment: TemplateAttachment? = null
        // Absent or JSON-null content leaves the result null.
        if (!attach.isNull("content")) {
            attach.optJSONObject("content").apply {
                var card = moshi.adapter(TemplateCard::class.java).fromJson(toString())
                attachment = TemplateAttachment().apply {
                    templateContent = card
                    type = Type.TEMPLATE_TEXT
                }
            }
        }
        return attachment
    }
}
