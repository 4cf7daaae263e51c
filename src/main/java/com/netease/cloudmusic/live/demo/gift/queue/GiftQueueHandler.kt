/*
 * Feeds gift messages into a delayed queue. It accepts only gift messages that are not generated
 * and whose preparedContent returns false, and it clones each accepted message into a
 * GiftQueueItem. The queue's active state follows whether the room's pending state is a preview.
 */
package com.netease.cloudmusic.live.demo.gift.queue

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.queue.delay.DelayedItem
import com.netease.cloudmusic.im.queue.delay.DelayedMessageQueue
import com.netease.cloudmusic.im.queue.delay.MessageFlusher
import com.netease.cloudmusic.live.demo.gift.meta.GiftMessage
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel

class GiftQueueHandler(
    host: Fragment,
    flusher: MessageFlusher
) : DelayedMessageQueue<AbsMessage, DelayedItem>(flusher, 102) {
    private val context = host.requireContext()
    private val roomViewModel = RoomDetailViewModel.fromFragment(host)

    init {
        roomViewModel.pendingState.observe(host.viewLifecycleOwner) {
            setActive(it.isPreview)
        }
    }

    override fun accept(msg: AbsMessage): Boolean =
        msg is GiftMessage && !msg.preparedContent(context) && !msg.generated

    override fun convert(msg: AbsMessage): DelayedItem? = if (msg is GiftMessage) GiftQueueItem(msg.makeClone()) else null
}
