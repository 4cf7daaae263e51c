/*
 * Priority queue that turns room-entry messages into PriorEnter entries shown as banners. accept
 * rejects messages without a user, and convert turns each accepted message into an entry with
 * priority 0 and the message's time. The constructor registers one EnterBannerItem as the queue's
 * only server. It also links the queue's active state to the room detail view model's pending
 * state.
 */
package com.netease.cloudmusic.live.demo.banner

import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.im.queue.PriorityMessageQueue
import com.netease.cloudmusic.live.demo.banner.item.BannerItem
import com.netease.cloudmusic.live.demo.banner.item.EnterBannerItem
import com.netease.cloudmusic.live.demo.chat.message.RoomInMessage
import com.netease.cloudmusic.live.demo.enter.meta.PriorEnter
import com.netease.cloudmusic.live.demo.room.ViewModelFactory
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel

class BannerQueue(host: Fragment, factory: ViewModelFactory) : PriorityMessageQueue<RoomInMessage, PriorEnter, BannerItem<out ViewDataBinding>>(114) {

    /**
     * Fetched at activity scope, so the queue observes the same detail state as other fragments of
     * that activity.
     */
    private val detailViewModel: RoomDetailViewModel = ViewModelProvider(host.requireActivity()).get(RoomDetailViewModel::class.java)

    init {
        servers.add(EnterBannerItem(this, factory.create(EnterBannerItem::class.java), host.viewLifecycleOwner))

        detailViewModel.pendingState.observe(host.viewLifecycleOwner, Observer {
            // Each pending-state update switches the queue by its preview flag, delivered only
            // while the fragment's view lifecycle is active.
            setActive(it.isPreview)
        })
    }

    override fun accept(msg: RoomInMessage): Boolean {
        return msg.user != null
    }

    override fun convert(msg: RoomInMessage): PriorEnter {
        // The non-null assertion relies on accept having already dropped messages whose user is
        // null.
        return PriorEnter(msg.user!!, 0, msg.time)
    }
}
