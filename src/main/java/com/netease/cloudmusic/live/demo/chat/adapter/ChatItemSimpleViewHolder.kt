/*
 * Shows a single styled text message and turns taps on it into itemClick calls. bindRenderInfo
 * builds the text with getFullContent, then adds click and long-click handlers as needClick and
 * needLongClick allow. Every path reports to the RenderInfo's itemClick, each with its own
 * position value and payload.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import android.view.View
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import com.netease.cloudmusic.live.demo.databinding.ChatItemSimpleBinding
import com.netease.cloudmusic.tracker.click.ClickTracker
import java.io.Serializable

/**
 * 简单文字消息的 ViewHolder.
 */
class ChatItemSimpleViewHolder constructor(val binding: ChatItemSimpleBinding) : BaseChatVH(binding) {
    override fun bindRenderInfo(renderInfo: RenderInfo) {
        super.bindRenderInfo(renderInfo)
        val message: BaseChatMessage = renderInfo.message
        // content.
        val textView = binding.chatText
        // When the message reports a result through this callback, its customResult goes to
        // itemClick with the real row position, unlike the plain click below, which passes the
        // message itself.
        val content = message.getFullContent(context, 0x80ffffff.toInt(), object : MessageCallback {
            override fun onMessageResult(msg: AbsMessage, customResult: Serializable?) {
                renderInfo.itemClick.bindItem(binding.chatText, renderInfo.position, customResult)
            }
        })
        textView.text = content
        // The click listener is cleared when not needed; the long-click listener is set only when
        // needed and never cleared here, so a recycled view may keep one from an earlier message.
        if (message.needClick()) {
            textView.setOnClickListener { onClickMessage(renderInfo, message, it) }
        } else {
            textView.setOnClickListener(null)
        }
        if (message.needLongClick()) {
            textView.setOnLongClickListener { onLongClickMessage(renderInfo, message, it) }
        }
    }

    private fun onClickMessage(renderInfo: RenderInfo, message: BaseChatMessage, view: View) {
        ClickTracker.onClickStart(view)
        renderInfo.itemClick.bindItem(view, renderInfo.position, message)
        ClickTracker.onClickEnd(view)
    }

    private fun onLongClickMessage(renderInfo: RenderInfo, message: BaseChatMessage, view: View): Boolean {
        // The long click sends -position - 1, which is negative for every position of 0 or more
        // (position 0 gives -1, position 5 gives -6); returning true consumes the event, so no
        // click follows it.
        renderInfo.itemClick.bindItem(view, -renderInfo.position - 1, message)
        return true
    }

}
