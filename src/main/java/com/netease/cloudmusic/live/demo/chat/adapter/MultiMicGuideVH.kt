/*
 * Binds a guide message row. The layout gets the message as a MultiMicGuideMessage, or null for
 * other types, along with its sender, and the title text comes from getFullContent. Taps on the
 * avatar and on the action button both reach itemClick with the same position and message.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import android.view.View
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.chat.message.MultiMicGuideMessage
import com.netease.cloudmusic.live.demo.databinding.MultiMicGuideBinding
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.view.throttleClick

/**
 * 连麦引导消息的 ViewHolder
 */
class MultiMicGuideVH constructor(private val binding: MultiMicGuideBinding) : BaseChatVH(binding) {
    override fun bindRenderInfo(renderInfo: RenderInfo) {
        super.bindRenderInfo(renderInfo)
        // Any other message type sets guideMessage to null instead of failing, so the layout's
        // expressions must accept a null guide.
        val customMessage = when (val message = renderInfo.message) {
            is MultiMicGuideMessage -> message
            else -> null
        }
        binding.guideMessage = customMessage
        binding.profile = renderInfo.message.user

        binding.avatar.setOnClickListener { onClickGuide(renderInfo, it) }
        val actionButton = binding.actionButton
        // Unlike the avatar, the action button goes through throttleClick with a 30000 ms interval
        // and a string resource, and it makes none of the ClickTracker calls that onClickGuide
        // makes.
        actionButton.throttleClick(30000L, R.string.liveroom_mic_apply_throttle) {
            renderInfo.itemClick.bindItem(it, renderInfo.position, renderInfo.message)
        }

        // 连麦引导消息。
        binding.titleText.text = binding.root.context.let {
            renderInfo.message.getFullContent(it)
        }
    }

    private fun onClickGuide(renderInfo: RenderInfo, view: View) {
        ClickTracker.onClickStart(view)
        renderInfo.itemClick.bindItem(view, renderInfo.position, renderInfo.message)
        ClickTracker.onClickEnd(view)
    }
}
