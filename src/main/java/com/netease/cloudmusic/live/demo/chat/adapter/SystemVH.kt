/*
 * Holder for the system message type that shows the message's full content as plain text in the
 * ChatTextBinding layout, after the base bind.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import com.netease.cloudmusic.live.demo.databinding.ChatTextBinding

class SystemVH(private val binding: ChatTextBinding) : BaseChatVH(binding) {
    override fun bindRenderInfo(renderInfo: RenderInfo) {
        super.bindRenderInfo(renderInfo)
        binding.chatText.text = renderInfo.message.getFullContent(context)
    }
}
