/*
 * Built by the factory for "templateText" attachments; marks itself shown.
 */
package com.netease.lookabroad.privateMsg.meta.msg

import com.netease.nimlib.sdk.msg.model.IMMessage

class TemplateMessage(raw: IMMessage) : TemplateBaseMessage(6, raw) {

    override fun isShow() = true
}
