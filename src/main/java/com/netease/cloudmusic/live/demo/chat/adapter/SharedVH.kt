/*
 * Avatar-row holder that draws the full content in white and makes it tappable through bindClick.
 * It also lets spans in the text take touches through ChatLinkMovementMethod, and always shows the
 * nickname.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import android.graphics.Color
import android.widget.FrameLayout
import com.netease.cloudmusic.live.demo.chat.widget.ChatTextView
import com.netease.cloudmusic.live.demo.databinding.AvatarItemBinding

internal class SharedVH(binding: AvatarItemBinding) : NormalChatVH(binding) {
    override fun renderContent(renderInfo: RenderInfo, parent: FrameLayout) {
        textView?.apply {
            text = renderInfo.message.getFullContent(parent.context, Color.WHITE)
            setTextColor(Color.WHITE)
            bindClick(this, renderInfo)
            movementMethod = ChatTextView.ChatLinkMovementMethod.getInstance()
        }
        // Outside the apply block, so it runs even when textView is null.
        setNicknameVisible(true)
    }
}
