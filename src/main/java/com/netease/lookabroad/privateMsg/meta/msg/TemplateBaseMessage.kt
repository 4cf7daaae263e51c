/*
 * Base for template messages. The attachment is cast once, isValid defers to it, and templateCard
 * reads its template content. Both give null or false when the attachment is absent.
 */
package com.netease.lookabroad.privateMsg.meta.msg

import com.netease.lookabroad.privateMsg.meta.TemplateAttachment
import com.netease.lookabroad.privateMsg.meta.TemplateCard
import com.netease.nimlib.sdk.msg.model.IMMessage

open class TemplateBaseMessage(msgType: Int, raw: IMMessage) : SingleMessage(msgType, raw) {

    val attachment = raw.attachment as? TemplateAttachment

    override fun isValid(): Boolean {
        return attachment?.isValid ?: false
    }

    val templateCard: TemplateCard?
        get() = attachment?.templateContent
}
