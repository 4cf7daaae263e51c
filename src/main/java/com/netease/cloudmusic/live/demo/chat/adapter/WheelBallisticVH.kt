/*
 * Avatar-row holder that always loads the avatar from a local drawable, whatever user the message
 * has, and makes that avatar clickable. It draws the content with a fixed color argument, makes it
 * clickable too, and hides the nickname.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import android.widget.FrameLayout
import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.databinding.AvatarItemBinding
import com.netease.lookabroad.appcommon.ui.avatar.AvatarImage

internal class WheelBallisticVH(binding: AvatarItemBinding) : NormalChatVH(binding) {
    override fun bindAvatar(renderInfo: RenderInfo, avatarImage: AvatarImage) {
        avatarImage.setImageURI("res:///${DrawableIds.wheelAvatar}")
        bindClick(avatarImage, renderInfo)
    }

    override fun renderContent(renderInfo: RenderInfo, parent: FrameLayout) {
        textView?.apply {
            text = renderInfo.message.getFullContent(parent.context, -0x19000001)
            bindClick(this, renderInfo)
            // Sits inside the apply block, so when textView is null the nickname visibility stays
            // as an earlier bind left it.
            setNicknameVisible(false)
        }
    }
}
