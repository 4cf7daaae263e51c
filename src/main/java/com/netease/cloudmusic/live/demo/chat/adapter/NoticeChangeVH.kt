/*
 * Holder that shows a message's full content as plain text in the ChatTextBinding2 layout, after
 * the base holder's bind.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import com.netease.cloudmusic.live.demo.databinding.ChatTextBinding2

class NoticeChangeVH(private val binding: ChatTextBinding2) : BaseChatVH(binding) {
    override fun bindRenderInfo(renderInfo: RenderInfo) {
        super.bindRenderInfo(renderInfo)
        binding.chatText.text = renderInfo.message.getFullContent(context)
    }
}
