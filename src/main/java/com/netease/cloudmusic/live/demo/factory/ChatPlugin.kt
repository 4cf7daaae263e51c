package com.netease.cloudmusic.live.demo.factory

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.FocusBottomLinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.bottom.wheel.meta.WheelOpenMsg
import com.netease.cloudmusic.live.demo.bottom.wheel.meta.WheelResultMsg
import com.netease.cloudmusic.live.demo.chat.adapter.MessageListAdapter
import com.netease.cloudmusic.live.demo.chat.message.BaseChatMessage
import com.netease.cloudmusic.live.demo.chat.message.MultiMicGuideMessage
import com.netease.cloudmusic.live.demo.chat.message.RoomInMessage
import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel
import com.netease.cloudmusic.live.demo.comment.CommentInputPanel
import com.netease.cloudmusic.live.demo.gift.queue.GiftQueueHandler
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.rtc.LiveRtcViewModel
import com.netease.cloudmusic.live.demo.rtc.RtcNotifyMessage
import com.netease.cloudmusic.live.demo.rtc.RtcOperate
import com.netease.cloudmusic.live.demo.rtc.RtcViewModel
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.cloudmusic.ui.anchor.addViewByOrder
import com.netease.cloudmusic.ui.anchor.setAnchorAfter
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.alwaysLifecycle
import com.netease.cloudmusic.utils.clipboard.KeyboardWatcher
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.live.im.chatroom.postValueSafely
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.sankuai.waimai.router.core.UriRequest
import java.io.Serializable

class ChatPlugin(
    private val owner: Fragment,
    private val recyclerView: RecyclerView,
    newMessageHint: TextView,
    keyboardLocator: ViewAttacher
) {
    /**
     * True from the start of a smooth scroll to the end until the first pre-draw after that scroll
     * stops. Messages that arrive in that window do not start another scroll.
     */
    private var isScrollToRecyclerEnd = false
    /**
     * Set when messages were added during a scroll to the end. The next batch then scrolls to the
     * end instead of showing the unread hint.
     */
    private var hasUnappliedMessages = false

    /**
     * requireContext throws if the fragment is not attached, so build this only after attach.
     */
    private val context = owner.requireContext()

    private val itemClickListener = ItemBinder<Serializable> { view, viewType, data ->
        onItemClick(view, viewType, data)
    }

    private val rtcViewModel by lazy { ViewModelProvider(owner.requireActivity()).get(RtcViewModel::class.java) }

    private val operateViewModel by lazy { ViewModelProvider(owner.requireActivity()).get(LiveRtcViewModel::class.java) }

    private val roomViewModel: RoomDetailViewModel = RoomDetailViewModel.fromFragment(owner)

    private val chatViewModel: ChatViewModel = ViewModelProvider(owner.requireActivity()).get(ChatViewModel::class.java)

    private val adapter by lazy { MessageListAdapter(itemClickListener) }

    private val layoutManager = FocusBottomLinearLayoutManager(owner.context)
    private val newMessageHintController = NewMessageHintController(recyclerView, adapter, layoutManager, newMessageHint)
    /**
     * Only BaseChatMessage items from the gift queue reach the chat list; anything else is
     * dropped.
     */
    private val giftQueueHandler = GiftQueueHandler(owner) { message ->
        if (message is BaseChatMessage) {
            chatViewModel.addMessage(message)
        }
    }
    private val keyboardPopupHelper = CommentInputPanel(owner, keyboardLocator)

    init {
        // Makes a short message list sit against the bottom of the view, like a chat.
        layoutManager.stackFromEnd = true
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // With no animator, inserts and notifyItemChanged redraw at once.
        recyclerView.itemAnimator = null
        // Width is two thirds of the screen minus 10dp. For example, a 1080px screen at density 3
        // gives 720 - 30 = 690px.
        recyclerView.layoutParams.width = ScreenUtils.getScreenWidth(context) * 2 / 3 - dipToPixels(10)
        recyclerView.setHasFixedSize(true)

        val decoration = ItemSpacingDecoration(ScreenUtils.dpToPx(6f))
        recyclerView.addItemDecoration(decoration)

        //保存消息并在内部转换成可显示的消息---再显示
        chatViewModel.messagesLive.observe(owner.alwaysLifecycle) { messageList ->
            if (messageList != null) {
                appendMessages(messageList)
            }
        }

        // Only Profile payloads posted after subscribing are handled.
        ServiceLocator2.getService(IEventCenter::class.java)["chat_at"].observeNoSticky(owner.alwaysLifecycle) {
            if (it is Profile) {
                chatViewModel.updateProfile(it)
            }
        }

        roomViewModel.pendingState.observe(owner.viewLifecycleOwner) { state ->
            if (!state.isPreview) {
                adapter.setLoadState(false, false)
            }
        }

        KeyboardWatcher.register(owner.activity) { visible, _ ->
            if (owner.activity?.hasWindowFocus() != true) {
                return@register
            }
            // Both views are detached first, so each branch can insert them again without a
            // duplicate-parent error.
            keyboardLocator.parent.removeView(recyclerView)
            keyboardLocator.parent.removeView(newMessageHint)
            if (visible) {
                setAnchorAfter(recyclerView, IdRes2.chatAnchor)
                setAnchorAfter(newMessageHint, recyclerView.id)
                addViewByOrder(keyboardLocator.parent, recyclerView)
                addViewByOrder(keyboardLocator.parent, newMessageHint)
            } else {
                // Fixed indices 5 and 6 put the hint directly after the list in drawing order.
                keyboardLocator.parent.addView(recyclerView, 5)
                keyboardLocator.parent.addView(newMessageHint, 6)
            }
            // The list's position and height change here, so the latest message is brought back
            // into view.
            scrollToEnd()
        }
    }

    private fun scrollToEnd() {
        // This is the index of the last item. With zero or one item there is nothing to scroll.
        val count = adapter.itemCount - 1
        if (count <= 0) {
            return
        }
        val startSmoothScroller = ScrollToBottomScroller(count, this, context)
        startSmoothScroller.targetPosition = count
        layoutManager.startSmoothScroll(startSmoothScroller)
        isScrollToRecyclerEnd = true
    }

    private class ScrollToBottomScroller(
        private val position: Int,
        private val chatPlugin: ChatPlugin,
        context: Context
    ) : LinearSmoothScroller(context) {
        override fun onStop() {
            super.onStop()
            // The smooth scroll can stop short, so this snaps to the index taken when the scroll
            // started.
            layoutManager?.scrollToPosition(position)
            // The flag is cleared only after the snapped layout is about to draw. Messages added
            // before then still count as mid-scroll.
            chatPlugin.recyclerView.viewTreeObserver.addOnPreDrawListener(
                ScrollPreDrawListener(chatPlugin)
            )
        }

        private class ScrollPreDrawListener(private val chatPlugin: ChatPlugin) :
            ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                val viewTreeObserver = chatPlugin.recyclerView.viewTreeObserver
                if (viewTreeObserver.isAlive) {
                    viewTreeObserver.removeOnPreDrawListener(this)
                    chatPlugin.isScrollToRecyclerEnd = false
                }
                // Returning true lets the frame draw; the listener only watches and removes itself
                // once.
                return true
            }
        }

    }

    private fun onItemClick(view: View?, viewType: Int, data: Serializable?) {
        // Any click on a chat item closes the comment input first.
        keyboardPopupHelper.toggle(false)
        if (viewType < 0) {
            if (data is BaseChatMessage) {
                // The profile is opened only when no live viewer could be opened from this view.
                if (view?.context == null || !(LiveRouter.openLiveViewer(view.context, roomViewModel.resolvedLiveRoomNo))) {
                    chatViewModel.updateProfile(data.user)
                }
            }
        } else {
            // The second `when` is tried only if the wheel branch gives null.
            val uri = when {
                (data is WheelResultMsg || data is WheelOpenMsg) -> {
                    if (view?.id == IdRes2.wheelEntry) RouteUris.buildPathUri("bottom/lottery") else null
                }

                else -> null
            } ?: when {
                (data is BaseChatMessage) -> {
                    if (view?.id == IdRes2.avatar) {
                        data.user?.let {
                            // A click on an invalid user's avatar ends handling and skips the
                            // fallback below.
                            if (it.isValidUser() == false) {
                                return
                            }
                            RouteUris.buildPathUri("live/userinfo").buildUpon()
                                .appendQueryParameter("userId", it.userId).build()
                        }
                    } else null
                }

                else -> null
            }
            if (uri != null) {
                // A uri exists only when view?.id matched an id, so view is non-null here.
                val request = UriRequest(view!!.context, uri)
                KRouter.route(request)
            } else {
                if (view?.context == null || !(LiveRouter.openLiveViewer(view.context, roomViewModel.resolvedLiveRoomNo))) {
                    if (data is MultiMicGuideMessage) {
                        handleMultiMicGuideClick(data, view, viewType)
                    } else if (data is RtcNotifyMessage) {
                        handleRtcApplyClick(data, view, viewType)
                    }
                }
            }
        }
    }

    /**
     * 处理开麦引导点击
     */
    private fun handleMultiMicGuideClick(message: MultiMicGuideMessage, view: View?, viewType: Int) {
        if (view?.id == IdRes2.multiMicAction) {
            if (!rtcViewModel.hasEmptySeat()) {
                ToastHelper.showToast(ResIds.noSeatAvailable)
                return
            }
            // A missing or non-numeric anchor id becomes 0.
            val anchorId = roomViewModel.anchorUserId?.toLongOrNull() ?: 0L
            operateViewModel.apply(anchorId).observe(owner) {
                if (it.isSuccess) {
                    message.isEnabled.postValueSafely(false)
                    adapter.notifyItemChanged(viewType)
                }
            }
        }
    }

    /**
     * 处理连麦申请点击
     */
    private fun handleRtcApplyClick(message: RtcNotifyMessage, view: View?, viewType: Int) {
        // Only the accept button on a user's mic request is handled. Other clicks on this message
        // do nothing.
        if (view?.id == IdRes2.applyAccept && message.isUserApplyOnMic) {
            if (!rtcViewModel.hasEmptySeat()) {
                ToastHelper.showToast(ResIds.noSeatAvailable)
                return
            }
            // A missing queue id or user id, or a non-numeric user id, becomes 0.
            operateViewModel.accept(message.ext?.queueId ?: 0L, message.ext?.user?.userId?.toLongOrNull() ?: 0L)
                .observe(owner) {
                    if (it.isSuccess) {
                        // A successful result with null data ends handling without change.
                        val rtcOperate = (it.data as RtcOperate?) ?: return@observe
                        if (rtcOperate.success) {
                            message.isEnabled.postValueSafely(false)
                            adapter.notifyItemChanged(viewType)
                        }
                    }
                }
        }
    }

    private fun appendMessages(messages: ArrayList<BaseChatMessage>) {
        val pendingList = ArrayList<BaseChatMessage>()
        messages.forEach { message ->
            /**
             * 入场消息只在本人是主播或消息属于本人时显示
             */
            if (message is RoomInMessage) {
                if (roomViewModel.anchorUserId != Session2.currentUserId() && !message.isMe()) {
                    return@forEach
                } else {
                    pendingList.add(message)
                    return@forEach
                }
            }
            if (message.preparedContent(context)) {
                pendingList.add(message)
            }

            // Split parts are added even when the message itself failed preparedContent.
            val split = message.split() ?: return@forEach
            pendingList.addAll(split)
        }
        if (pendingList.size == 0) {
            return
        }

        // Read before adding, so this compares against the old item count and reflects where the
        // user was before the new batch.
        val atBottom = layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 1
        adapter.appendItems(pendingList)
        when {
            isScrollToRecyclerEnd -> hasUnappliedMessages = true
            !hasUnappliedMessages && !atBottom -> {
                newMessageHintController.onUnreadMessageAdded()
            }

            else -> {
                hasUnappliedMessages = false
                scrollToEnd()
            }
        }
    }

    /**
     * Every item, the first included, gets the same top gap and nothing else.
     */
    class ItemSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect, itemPosition: Int, parent: RecyclerView
        ) {
            outRect.set(0, spacing, 0, 0)
        }
    }

}
