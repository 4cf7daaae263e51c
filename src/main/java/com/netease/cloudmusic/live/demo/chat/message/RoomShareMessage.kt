/*
 * Share message of type 105. It always shows the share string, and when the sender is not the
 * current user it appends a rounded prompt whose tap is handled by RoomShareClickSpan.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.im.clickable
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.span.applyRoundedSpan
import com.netease.cloudmusic.utils.dipToPixelsFloat
import com.netease.cloudmusic.utils.spToPixels

class RoomShareMessage : BaseChatMessage(105) {
    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        val content = SpannableStringBuilder()
        content.append(context.getString(R.string.liveroom_share_room))
        // Profile.isMe decides this, not the message's own isMe; a null user falls through and
        // gets the prompt.
        if (user?.isMe() == true) return content
        content.append(" ")
        // Both colors match the click span's text color, and the size arguments are 12 dp and 9 sp
        // converted to pixels.
        val share = context.getString(R.string.liveroom_share_room_too_tips).applyRoundedSpan(
            Color.parseColor("#F0C35C"),
            Color.parseColor("#F0C35C"),
            12.dipToPixelsFloat(),
            9.spToPixels()
        ).clickable(RoomShareClickSpan())
        content.append(share)
        return content
    }
}
