/*
 * Binds a conversation's paged list of SingleMessage rows to a RecyclerView. It also turns
 * message-operation events into list edits. The view model's pagedList feeds the adapter, and each
 * row type is picked from the message kind and its direction. Clicks go back to the two view
 * models or open screens. Operator events insert, update or remove rows, which are found by uuid
 * in the same pagedList. Whenever a change begins at position 0, the list is scrolled to position
 * 0. The holder must be built while the host fragment has a view, because init reads
 * viewLifecycleOwner.
 */
package com.netease.lookabroad.privateMsg.holder

import android.content.Context
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.FocusBottomLinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView
import com.netease.cloudmusic.common.framework2.base.PagedStatusAdapter
import com.netease.cloudmusic.common.framework2.base.StatusViewHolder
import com.netease.cloudmusic.common.list.change.LoadState
import com.netease.cloudmusic.common.nova.autobind.AutoBindAdapter
import com.netease.cloudmusic.common.nova.autobind.StatusViewFactory
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.image.browser.strategy.ShowImage
import com.netease.cloudmusic.utils.SoftInputUtils
import com.netease.live.im.chat.FlaggedMessageItem
import com.netease.live.im.chat.LocalMessageItem
import com.netease.live.im.chat.MessageItem
import com.netease.lookabroad.appcommon.image.AppStoreOpener
import com.netease.lookabroad.appcommon.picker.BaeImageBrowserActivity
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.appcommon.ui.IMECallback
import com.netease.lookabroad.observer.SingleMessageObserverProvider
import com.netease.lookabroad.privateMsg.adapter.LookAbroadStatusViewHolder
import com.netease.lookabroad.privateMsg.adapter.MessageTipViewHolder
import com.netease.lookabroad.privateMsg.adapter.MsgReceiveImageViewHolder
import com.netease.lookabroad.privateMsg.adapter.MsgReceiveTextViewHolder
import com.netease.lookabroad.privateMsg.adapter.MsgSendImageViewHolder
import com.netease.lookabroad.privateMsg.adapter.MsgSendTextViewHolder
import com.netease.lookabroad.privateMsg.adapter.TemplateCommonHolder
import com.netease.lookabroad.privateMsg.meta.msg.ImageMessage
import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage
import com.netease.lookabroad.privateMsg.meta.msg.TemplateMessage
import com.netease.lookabroad.privateMsg.meta.msg.TemplateV3Message
import com.netease.lookabroad.privateMsg.meta.msg.TextMessage
import com.netease.lookabroad.privateMsg.meta.msg.TipMessage
import com.netease.lookabroad.privateMsg.meta.msg.UnsupportedMessage
import com.netease.lookabroad.privateMsg.vm.InputViewModel
import com.netease.lookabroad.privateMsg.vm.PrivateMsgChatViewModel
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.binding.ChatPanelBinding

class PrivateMsgChatDetailListHolder(
    private val host: Fragment,
    private val binding: ChatPanelBinding
) {
    /**
     * Resolved on first use, which happens in init, so the event centre is queried when the holder
     * is constructed.
     */
    private val eventSource by lazy {
        ServiceLocator.getService(IEventCenter::class.java).of(SingleMessageObserverProvider::class.java)
    }
    /**
     * Both view models are scoped to the host fragment, so they are shared with anything else that
     * asks that fragment for the same classes.
     */
    private val chatViewModel by lazy { ViewModelProvider(host).get(InputViewModel::class.java) }
    private val actionViewModel by lazy { ViewModelProvider(host).get(PrivateMsgChatViewModel::class.java) }

    private val autoAdapter = AutoBindAdapter<SingleMessage>().apply {
        setViewHolderFactory(object : StatusViewFactory {
            // A status row is shown only for LOADING or ERROR; any other state, null included,
            // shows the messages alone.
            override fun shouldShowStatus(state: LoadState?): Boolean {
                return state == LoadState.LOADING || state == LoadState.ERROR
            }

            // Uses the host's context rather than the one passed in, so the host must still be
            // attached when the status row is created.
            override fun createStatusViewHolder(context: Context): StatusViewHolder {
                return LookAbroadStatusViewHolder(host.requireContext(), View.OnClickListener {
                    actionViewModel.retryLoad()
                })
            }
        })

        // Each message class gets a resolver that picks the holder class per item, so one message
        // type can map to a send or a receive layout.
        registerSelector(TextMessage::class.java, TextViewHolderResolver)
        registerSelector(ImageMessage::class.java, ImageViewHolderResolver)
        registerSelector(TipMessage::class.java, TipViewHolderResolver)
        registerSelector(TemplateMessage::class.java, TemplateViewHolderResolver)
        registerSelector(UnsupportedMessage::class.java, UnsupportedMessageViewTypeSelector)
        registerSelector(TemplateV3Message::class.java, TemplateV3MessageViewTypeSelector)

        // The four send and receive holders share the same wiring: avatar taps go to the profile
        // handler, and resend taps hand the underlying raw IM message to the input view model.
        getHolderListeners(MsgSendTextViewHolder::class.java).let {
            it.putListener(ViewResourceIds.avatar) { v, p, i ->
                UserProfileClickHandler(v, p, i)
            }
            it.putListener(ViewResourceIds.resend) { v, p, i ->
                chatViewModel.resendMessage(i.raw)
            }
        }

        getHolderListeners(MsgReceiveTextViewHolder::class.java).let {
            it.putListener(ViewResourceIds.avatar) { v, p, i ->
                UserProfileClickHandler(v, p, i)
            }
            it.putListener(ViewResourceIds.resend) { v, _, i ->
                chatViewModel.resendMessage(i.raw)
            }
        }

        getHolderListeners(MsgSendImageViewHolder::class.java).let {
            it.putListener(ViewResourceIds.avatar) { v, p, i ->
                UserProfileClickHandler(v, p, i)
            }
            it.putListener(ViewResourceIds.resend) { v, _, i ->
                chatViewModel.resendMessage(i.raw)
            }
        }

        getHolderListeners(MsgReceiveImageViewHolder::class.java).let {
            it.putListener(ViewResourceIds.avatar) { v, p, i ->
                UserProfileClickHandler(v, p, i)
            }
            it.putListener(ViewResourceIds.resend) { v, _, i ->
                chatViewModel.resendMessage(i.raw)
            }
        }

        // Opens the image only when both the attachment and its url are present; saving is
        // switched off in the browser mode.
        addListener(ImageMessage::class.java) { v, _, i ->
            i.attachment?.url?.let {
                BaeImageBrowserActivity.launch(
                    host,
                    ShowImage.DEFAULT_FACTORY.ofUrlArray(it).also { it.mode.setSaveEnabled(false) })
            }
        }

        addListener(UnsupportedMessage::class.java) { _, _, _ ->
            host.activity?.let { AppStoreOpener.open(it) }
        }

        // Routes only non-blank urls, and only while the fragment still has an activity.
        addListener(TemplateV3Message::class.java) { _, _, i ->
            host.activity?.let { activity ->
                i.url?.takeIf { it.isNotBlank() }?.let { url -> KRouter.routeInternal(activity, url) }
            }
        }

        // A full refresh or an insert starting at 0 scrolls at once. A range change at 0 also
        // schedules a scroll 200 ms later. Changes starting elsewhere leave the scroll position
        // alone.
        registerAdapterDataObserver(
            object : RecyclerView.AdapterDataObserver() {
                override fun onChanged() {
                    refreshScrollPosition(0, false)
                }

                override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                    super.onItemRangeChanged(positionStart, itemCount)
                    refreshScrollPosition(positionStart, true)
                }

                override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                    super.onItemRangeInserted(positionStart, itemCount)
                    refreshScrollPosition(positionStart, false)
                }
            }
        )
    }

    private object TextViewHolderResolver :
        (TextMessage) -> Class<out TypeBindingViewHolder<TextMessage, out ViewDataBinding>> {
        override fun invoke(
            message: TextMessage
        ): Class<out TypeBindingViewHolder<TextMessage, out ViewDataBinding>> {
            // Direction alone decides the holder, so a sent text and a received text differ only
            // in layout class.
            return if (message.isSendMsg) MsgSendTextViewHolder::class.java else MsgReceiveTextViewHolder::class.java
        }

    }

    private object ImageViewHolderResolver :
        (ImageMessage) -> Class<out TypeBindingViewHolder<ImageMessage, out ViewDataBinding>> {
        override fun invoke(
            message: ImageMessage
        ): Class<out TypeBindingViewHolder<ImageMessage, out ViewDataBinding>> {
            return if (message.isSendMsg) MsgSendImageViewHolder::class.java else MsgReceiveImageViewHolder::class.java
        }

    }

    private object TipViewHolderResolver :
        (TipMessage) -> Class<out TypeBindingViewHolder<TipMessage, out ViewDataBinding>> {
        override fun invoke(message: TipMessage): Class<out TypeBindingViewHolder<TipMessage, out ViewDataBinding>> {
            return MessageTipViewHolder::class.java
        }

    }

    private object TemplateViewHolderResolver :
        (TemplateMessage) -> Class<out TypeBindingViewHolder<TemplateMessage, out ViewDataBinding>> {
        override fun invoke(message: TemplateMessage): Class<out TypeBindingViewHolder<TemplateMessage, out ViewDataBinding>> {
            return if (message.attachment?.type == "templateText") TemplateCommonHolder::class.java else throw NullPointerException("")
        }
    }

    /**
     * Callers attach this to the RecyclerView; it is the same instance that receives submitList
     * and notifyItemChanged below.
     */
    val wrapperAdapter: PagedStatusAdapter<*, *> = autoAdapter

    init {
        // Each new paged list replaces the adapter's contents while the fragment view is alive.
        actionViewModel.pagedList.observe(host.viewLifecycleOwner) { autoAdapter.submitList(it) }
        // A row's delete posts its message here: markRead deletes it from the IM history and the
        // session hands it back as a plain MessageItem, which removes its row below.
        eventSource.getMessageObserver().observeNoSticky(host.viewLifecycleOwner, Observer<SingleMessage> {
            // Events with a null message or a null raw are ignored.
            it?.raw?.let { raw ->
                actionViewModel.getOperator3().markRead(
                    raw
                )
            }
        })
        // The when branches are tried in order, so a LocalMessageItem or FlaggedMessageItem never
        // reaches the plain MessageItem branch, even if it is one.
        actionViewModel.getOperatorLive().observe(host.viewLifecycleOwner) {
            var content = ""
            when (it) {
                is LocalMessageItem -> {
                    content = it.imMessage.content ?: ""
                    // A missing absMessage returns from the whole lambda, so the BiLog call at the
                    // end is skipped for that event.
                    val param = it.absMessage ?: return@observe
                    if (param is SingleMessage) {
                        // An enabled item goes through prependMessage, and a disabled one through
                        // addIncomingMessage. A param that is not a SingleMessage is only logged.
                        if (it.enabled) actionViewModel.prependMessage(param)
                        else actionViewModel.addIncomingMessage(param)
                    }
                }
                is FlaggedMessageItem -> {
                    content = it.imMessage.content ?: ""
                    // Finds the row currently shown for the IM message. For example, a uuid at
                    // index 2 of [a, b, c] yields 2 to c, and an unknown uuid yields -1 to null,
                    // so nothing changes.
                    val (index, item) = findMessageByUuid(it.imMessage.uuid)
                    if (index > -1) {
                        item?.apply {
                            // A flagged message has its anti-spam info parsed before the input
                            // view model handles the result.
                            if (it.flag) {
                                parseAntiSpamInfo()
                                chatViewModel.handleAntiSpamResult(this)
                            }
                            // Copies the IM status onto the row's raw message, then redraws just
                            // that row so its state matches.
                            this.raw.status = it.imMessage.status
                            autoAdapter.notifyItemChanged(index)
                        }
                    }
                }
                is MessageItem -> {
                    content = it.imMessage.content ?: ""
                    val (index, item) = findMessageByUuid(it.imMessage.uuid)
                    // Removal is delegated to the view model with both the index and the item
                    // found by uuid.
                    if (index > -1) {
                        actionViewModel.removeMessageGroup(index, item)
                    }
                }
                else -> {}
            }

            // Logs every event that reaches this point, with the payload class name and its
            // content. The content is an empty string for unknown or null payloads.
            BiLog.logValues("payload", it?.javaClass?.simpleName, "content", content)
        }

        // Only a close request acts here, hiding the soft keyboard through the activity. Open
        // requests do nothing.
        binding.messageList.imeCallback = object : IMECallback{
            override fun dispatchToggleIME(v: View, open: Boolean) {
                if (!open) {
                    host.activity?.let { SoftInputUtils.hideSoftInput(it) }
                }
            }
        }
    }

    /**
     * positionStart must be 0 for anything to happen. For example, (3, true) returns at once,
     * while (0, true) scrolls now and again after 200 ms.
     */
    private fun refreshScrollPosition(positionStart: Int, isDelay: Boolean = false) {
        if (positionStart != 0) {
            return
        }

        // The posted scroll runs after the current layout pass; the direct call below moves the
        // list right away.
        binding.messageList.postDelayed({ binding.messageList.scrollToPosition(0) }, if (isDelay) 200L else 0L)
        binding.messageList.scrollToPosition(0)
    }

    /**
     * Scans the view model's current pagedList in order and returns the first index whose uuid
     * matches. A null or empty list gives -1 to null.
     */
    private fun findMessageByUuid(uuid: String): Pair<Int, SingleMessage?> {
        val currentPagedList = actionViewModel.pagedList.value
        if (currentPagedList?.isNotEmpty() == true) {
            currentPagedList.forEachIndexed { index, next ->
                if (next.uuid == uuid) {
                    return index to next
                }
            }
        }
        return -1 to null
    }

    /**
     * Configures only the layout manager and animator; the adapter is set separately through
     * wrapperAdapter.
     */
    fun setupRecyclerView(recyclerView: CommonRecyclerView) {
        val layoutManager = FocusBottomLinearLayoutManager(host.requireContext(), RecyclerView.VERTICAL, true).apply {
            setStackFromEnd(true)
        }
        recyclerView.layoutManager = layoutManager
        // Without an item animator, notifyItemChanged redraws a row in place instead of
        // cross-fading it.
        recyclerView.itemAnimator = null
    }
}
