/*
 * Feeds room notice messages into a priority queue served by a single PriorNoticePresenter, and
 * makes the queue active only while the room entry state is preview. Each message must pass accept
 * before convert wraps its notice in a PriorNotice with 0 and the message time. Notices still
 * pending when the queue turns inactive are copied aside and delivered again once it turns active.
 */
package com.netease.cloudmusic.live.demo.notice

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.im.queue.PriorityMessageQueue
import com.netease.cloudmusic.live.demo.module.binding.WheelViewModel
import com.netease.cloudmusic.live.demo.notice.meta.NoticeMessage
import com.netease.cloudmusic.live.demo.notice.meta.PriorNotice
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.structure.plugin.ViewAttacher

class PriorNoticeQueue(
    host: Fragment,
    locator: ViewAttacher
) : PriorityMessageQueue<NoticeMessage, PriorNotice, PriorNoticePresenter>(303) {

    /**
     * Filled from pending on deactivation and emptied after redelivery.
     */
    private val heldBack = ArrayList<PriorNotice>()

    private val detailViewModel = RoomDetailViewModel.fromFragment(host)

    private val noticeViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(WheelViewModel::class.java)
    }

    init {
        // Registers the presenter as the queue's only server, drawing its view through the given
        // attacher.
        servers.add(
            PriorNoticePresenter(
                host, this,
                locator,
                host.viewLifecycleOwner,
            )
        )
        detailViewModel.pendingDetail.observe(host.viewLifecycleOwner) {
            onDetailChanged(it)
        }
    }

    /**
     * Pending is copied before the base call so those notices survive whatever deactivation does
     * to it, and redelivery runs only after the base call has made the queue active.
     */
    override fun setActive(active: Boolean) {

        // Notices held back while inactive are delivered again once active
        if (!active) {
            heldBack.addAll(pending)
        }

        super.setActive(active)

        if (active) {
            for (notice in heldBack) {
                deliver(notice)
            }
            heldBack.clear()
        }
    }

    override fun accept(msg: NoticeMessage): Boolean {
        // Wheel notices are refused while the wheel entrance is hidden; when enter-live is flagged
        // their h5Url and orpheusUrl are blanked on the message itself before validation.
        if (msg.notice?.isWheel == true) {
            if (!noticeViewModel.isEntranceShown()) {
                // 不生效
                return false
            }
            if (detailViewModel.isEnterLiveFlagged) {
                msg.notice?.h5Url = ""
                msg.notice?.orpheusUrl = ""
            }
        }
        // The message must pass its own check before its notice is checked.
        return msg.isValid() && msg.notice!!.isValid
    }

    override fun convert(msg: NoticeMessage): PriorNotice {
        // Relies on accept having passed a message with a non-null notice.
        return PriorNotice(msg.notice!!, 0, msg.time)
    }

    private fun onDetailChanged(detail: RoomEntryState) {
        setActive(detail.isPreview)
    }
}
