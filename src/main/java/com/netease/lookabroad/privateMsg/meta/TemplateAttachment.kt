/*
 * Wraps a parsed TemplateCard and an image string as an IM attachment that can write itself back
 * to JSON.
 */
package com.netease.lookabroad.privateMsg.meta

import com.netease.live.im.attachment.SingleAttachment

class TemplateAttachment : SingleAttachment() {
    var templateContent: TemplateCard? = null
    var image: String = ""

    override fun toJson(): String {
        return moshi.adapter(TemplateAttachment::class.java).toJson(this)
    }
}
