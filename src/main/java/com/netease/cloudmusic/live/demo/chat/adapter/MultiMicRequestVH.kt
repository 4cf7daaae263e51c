/*
 * Binds a request row for an RtcNotifyMessage: the layout gets the message and the user taken from
 * its ext, and both the avatar and the action button report to itemClick with the row position and
 * message.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import android.view.View
import com.netease.cloudmusic.live.demo.databinding.RtcProfileBinding
import com.netease.cloudmusic.live.demo.rtc.RtcNotifyMessage
import com.netease.cloudmusic.tracker.click.ClickTracker

/**
 * 连麦请求消息的ViewHolder.
 */
class MultiMicRequestVH constructor(private val binding: RtcProfileBinding) : BaseChatVH(binding) {
    override fun bindRenderInfo(renderInfo: RenderInfo) {
        super.bindRenderInfo(renderInfo)
        val renderMessage = renderInfo.message
        // A message that is not an RtcNotifyMessage binds null for both rtcMessage and profile
        // instead of throwing.
        binding.rtcMessage = if (renderMessage is RtcNotifyMessage) {
            renderMessage
        } else {
            null
        }
        binding.avatar.setOnClickListener { onClickContent(renderInfo, it) }
        binding.actionButton.setOnClickListener { onClickAction(renderInfo, it) }
        binding.profile = (renderInfo.message as? RtcNotifyMessage)?.ext?.user
    }

    private fun onClickContent(renderInfo: RenderInfo, view: View) {
        ClickTracker.onClickStart(view)
        renderInfo.itemClick.bindItem(view, renderInfo.position, renderInfo.message)
        ClickTracker.onClickEnd(view)
    }

    /**
     * This handler passes the same arguments as onClickContent, so a listener can tell the two
     * apart only by the view it receives.
     */
    private fun onClickAction(renderInfo: RenderInfo, view: View) {
        ClickTracker.onClickStart(view)
        renderInfo.itemClick.bindItem(view, renderInfo.position, renderInfo.message)
        ClickTracker.onClickEnd(view)
    }
}
