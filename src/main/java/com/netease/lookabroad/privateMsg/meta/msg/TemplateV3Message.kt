/*
 * Exposes a template message's text with "{?}" markers removed, plus the first placeholder's label
 * and url, each read lazily and defaulting to empty.
 */
package com.netease.lookabroad.privateMsg.meta.msg

import com.netease.nimlib.sdk.msg.model.IMMessage

class TemplateV3Message(raw: IMMessage) : TemplateBaseMessage(6, raw) {
    val content  by lazy {
        attachment?.templateContent?.template?.replace("{?}", "") ?: ""
    }

    val jumpText by lazy {
        templateCard?.placeholderList?.getOrNull(0)?.text ?: ""
    }

    val url by lazy {
        templateCard?.placeholderList?.getOrNull(0)?.url ?: ""
    }

    /**
     * A blank url means no jump.
     */
    fun canJump() = !url.isBlank()

    override fun isShow() = true
}
