/*
 * Avatar-row holder for one message type. When the message reports isMe, it first overwrites the
 * message's user with the anchorProfile of the RoomDetailViewModel scoped to the hosting activity,
 * then does the normal bind.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.live.demo.binding3.findFragmentActivity
import com.netease.cloudmusic.live.demo.databinding.AvatarItemBinding
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel

class RoomInVH(
    binding: AvatarItemBinding
) : NormalChatVH(binding) {
    override fun bindRenderInfo(renderInfo: RenderInfo) {
        if (renderInfo.message.isMe()) {
            // Without a hosting activity a fresh view model instance is used instead
            val viewModel = context.findFragmentActivity()?.let {
                ViewModelProvider(it).get(RoomDetailViewModel::class.java)
            } ?: RoomDetailViewModel::class.java.newInstance()
            // The message object itself is changed, so the replaced user stays on it after this
            // bind.
            renderInfo.message.user = viewModel.anchorProfile
        }
        // Has to come after the assignment so that the base bind draws the replaced user.
        super.bindRenderInfo(renderInfo)
    }
}
