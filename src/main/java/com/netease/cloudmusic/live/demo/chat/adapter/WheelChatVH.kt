/*
 * Avatar-row holder that shows the sender's avatar and nickname, with fallbacks for when they are
 * missing. It draws the content with a fixed color argument and makes it clickable through
 * bindClick.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import android.widget.FrameLayout
import android.widget.TextView
import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.databinding.AvatarItemBinding
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage

internal class WheelChatVH(binding: AvatarItemBinding) : NormalChatVH(binding) {
    override fun bindAvatar(renderInfo: RenderInfo, avatarImage: AvatarImage) {
        // The local wheel drawable is used when either the user or its avatarUrl is null.
        val avatarUrl = renderInfo.message.user?.avatarUrl ?: "res:///${DrawableIds.wheelAvatar}"
        avatarImage.setImageURI(avatarUrl)
    }

    override fun renderContent(renderInfo: RenderInfo, parent: FrameLayout) {
        textView?.apply {
            text = renderInfo.message.getFullContent(parent.context, -0x32000001)
            bindClick(this, renderInfo)
        }
    }

    override fun bindNickname(renderInfo: RenderInfo, textView: TextView) {
        // A missing user or nickname gives an empty string, which also clears any text left by an
        // earlier bind of a recycled holder.
        textView.text = renderInfo.message.user?.nickname ?: ""
    }
}
