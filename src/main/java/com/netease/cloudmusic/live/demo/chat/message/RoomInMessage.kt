/*
 * Entry message of type 114 that picks one of two strings by comparing the sender with the anchor
 * profile held by the room detail view model.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.binding3.findFragmentActivity
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel

class RoomInMessage : BaseChatMessage(114) {
    /**
     * The fallback's Class.newInstance needs an accessible no-argument constructor and throws
     * otherwise.
     */
    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        // Without a hosting activity a fresh, unattached view model is used instead
        val viewModel = context.findFragmentActivity()?.let { ViewModelProvider(it).get(RoomDetailViewModel::class.java) }
            ?: RoomDetailViewModel::class.java.newInstance()
        val anchor = viewModel.anchorProfile
        // Equal ids pick the welcome string, and that includes the case where both the sender and
        // the anchor are missing, since null equals null.
        return if (user?.userId == anchor?.userId) {
            context.getString(R.string.liveroom_enter_room_welcome)
        } else {
            context.getString(R.string.liveroom_enter_room)
        }
    }
}
