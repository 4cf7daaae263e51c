/*
 * Turns the numeric type code of an incoming IM message into a new, empty message object of the
 * matching class; the wrapper argument is not read here. Unknown codes give null.
 */
package com.netease.cloudmusic.live.demo.chat.message

import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.MessageWrapper
import com.netease.cloudmusic.live.demo.bottom.wheel.meta.WheelOpenMsg
import com.netease.cloudmusic.live.demo.bottom.wheel.meta.WheelResultMsg
import com.netease.cloudmusic.live.demo.gift.meta.GiftMessage
import com.netease.cloudmusic.live.demo.notice.meta.NoticeMessage
import com.netease.cloudmusic.live.demo.rtc.RtcNotifyMessage
import com.netease.live.im.factory.MessageCreator

class ChatMessageFactory : MessageCreator {
    override fun create(type: Int, wrapper: MessageWrapper): AbsMessage? {
        // Each code maps to one class, and several match the code their class passes to
        // BaseChatMessage. For example, 0 gives TextMessage(0), 110 gives
        // UserRoomStateChangeMessage(110) and 131400 gives WarningMessage(131400), while an
        // unlisted code such as 1 returns null.
        return when (type) {
            303 -> NoticeMessage()
            0 -> TextMessage()
            102 -> GiftMessage()
            104 -> FollowedMessage()
            105 -> RoomShareMessage()
            108 -> AdminAddMessage()
            109 -> AdminCancelMessage()
            110 -> UserRoomStateChangeMessage()
            111 -> ShotOffMessage()
            114 -> RoomInMessage()
            112 -> BackgroundChangedMessage()
            113 -> BackgroundBannedMessage()
            203 -> RoomEndMessage()
            307 -> RtcNotifyMessage()
            207 -> PendantMessage()
            131400 -> WarningMessage()
            952 -> WheelResultMsg()
            956 -> WheelOpenMsg()
            else -> null
        }
    }
}
