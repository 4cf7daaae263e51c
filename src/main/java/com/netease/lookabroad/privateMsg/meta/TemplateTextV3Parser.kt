/*
 * Turns an IM attachment JSON of msgType 141 into a TemplateAttachment tagged TEMPLATE_TEXT_V3 by
 * decoding its content object as a TemplateCard.
 */
package com.netease.lookabroad.privateMsg.meta

import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.network.INetworkService
import com.netease.live.im.attachment.AttachmentParser
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import org.json.JSONObject

class TemplateTextV3Parser : AttachmentParser {
    companion object {
        const val MSG_TYPE = 141
    }

    private val moshi by lazy { ServiceLocator.get(INetworkService::class.java).getMoshi() }

    override fun parse(attach: JSONObject): MsgAttachment? {
        // Any other msgType, including a missing one read as 0, throws instead of returning null.
        if (attach.optInt("msgType", 0) != MSG_TYPE) {
            throw IllegalArgumentException("msgType is not $MSG_TYPE")
        }
        var attachment: TemplateAttachment? = null
        // Exceptions from decoding are caught, so malformed content yields null just like absent
        // content.
        try {
            attach.optJSONObject("content")?.apply {
                var card = moshi.adapter(TemplateCard::class.java).fromJson(toString())
                attachment = TemplateAttachment().apply {
                    templateContent = card
                    type = Type.TEMPLATE_TEXT_V3
                }
            }
        } catch (e:Exception) {
        }
        return attachment
    }
}
