/*
 * Builds and drives a fragment's private-message session list. It feeds a paged adapter from the
 * activity-scoped view model, routes taps on session rows, avatars and the extend row, draws item
 * dividers, and scrolls back to the top when data changes at position 0. The adapter is built
 * lazily on the first read of baseAdapter. At that moment it starts observing pagedList, registers
 * the holder selectors and listeners, and attaches the change observer. setupRecyclerView sets
 * only the layout manager and the decoration and never attaches the adapter. The view model's
 * paused, lastFollowTime and topVisibleLive values are shared with the host activity, so anything
 * else using that activity's ExtendViewModel sees the same values.
 */
package com.netease.lookabroad.privateMsg.holder

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView
import com.netease.cloudmusic.common.framework2.base.PagedStatusAdapter
import com.netease.cloudmusic.common.framework2.base.StatusViewHolder
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.list.change.LoadState
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.common.nova.autobind.AutoBindAdapter
import com.netease.cloudmusic.common.nova.autobind.StatusViewFactory
import com.netease.cloudmusic.core.livedata.observeOnce
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.live.im.manager.ISessionService
import com.netease.lookabroad.appcommon.base.LoadingDelayTask
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.profile.ProfileResetEvents
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.appcommon.ui.DialogHelper
import com.netease.lookabroad.privateMsg.adapter.PrivateMsgExtendViewHolder
import com.netease.lookabroad.privateMsg.adapter.PrivateMsgViewHolder
import com.netease.lookabroad.privateMsg.adapter.SessionListStatusHolder
import com.netease.lookabroad.privateMsg.extend.ExtendData
import com.netease.lookabroad.privateMsg.fragment.PrivateMsgHomeFragment
import com.netease.lookabroad.privateMsg.meta.PrivateMsgJumpMeta
import com.netease.lookabroad.privateMsg.session.SingleSessionItem
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.user.AccountStrings
import com.netease.lookabroad.user.ColorRes2
import com.netease.lookabroad.user.ViewResourceIds
import com.sankuai.waimai.router.core.UriRequest

/**
 * The constructor's recyclerView is the list whose layout manager scrollToTopIfNeeded inspects and
 * scrolls. It is separate from the list passed to setupRecyclerView, so both should be the same
 * view for the scroll logic to match what is shown.
 */
class PrivateMsgHomeListHolder(
    private val host: Fragment,
    private val recyclerView: RecyclerView,
) {
    private val viewModel: ExtendViewModel by lazy {
        // The view model is keyed to the activity, not the fragment, so it outlives the fragment.
        // requireActivity throws if the host is not attached, so the first access must happen
        // after attach.
        ViewModelProvider(host.requireActivity())[ExtendViewModel::class.java]
    }

    private val adapter: AutoBindAdapter<AbsModel> by lazy {
        // Because this block is lazy, the listener fields declared below are already initialized
        // when it runs. The pagedList observer uses the host fragment as its lifecycle owner, so
        // list submissions follow the fragment's lifecycle.
        AutoBindAdapter<AbsModel>().also {
            viewModel.pagedList.observe(host, Observer { list ->
                it.submitList(list)
            })

            it.setViewHolderFactory(EmptyStatusFactory(this))
            it.registerSelector(SingleSessionItem::class.java) {
                PrivateMsgViewHolder::class.java
            }

            it.getHolderListeners(PrivateMsgViewHolder::class.java).apply {
                // Row and avatar clicks share one binder, which tells them apart by view id.
                putListener(ViewResourceIds.sessionItem, itemClickListener)
                putListener(ViewResourceIds.sessionAvatar, itemClickListener)
            }

            it.registerSelector(ExtendData::class.java) {
                PrivateMsgExtendViewHolder::class.java
            }

            it.getHolderListeners(PrivateMsgExtendViewHolder::class.java).apply {
                putListener(ViewResourceIds.extendItem, extendClickListener)
            }

            // Each insert or change reported by the adapter can trigger scrollToTopIfNeeded
            // through this observer.
            it.registerAdapterDataObserver(AdapterChangeObserver(this))
        }
    }

    /**
     * View, position and data are ignored. The fans route runs only when the host is a
     * PrivateMsgHomeFragment; for any other host the tap does nothing.
     */
    private val extendClickListener = ItemBinder<ExtendData> { _, _, _ ->
        (host as? PrivateMsgHomeFragment)?.routeToFans()
    }

    private val itemClickListener = ItemBinder<SingleSessionItem> { view, position, data ->
        if (view.id == ViewResourceIds.sessionAvatar) {
            // An avatar tap has three outcomes. If not paused and the user is living, it opens the
            // viewer for that anchor, unless lastFollowTime equals the anchor number. In that case
            // it broadcasts a profile reset and finishes the activity. In every other case it
            // opens the user profile page.
            if (!viewModel.paused && data.isLiving()) {
                if (viewModel.lastFollowTime != data.getAnchorNo()) {
                    val request = UriRequest(
                        host.requireActivity(),
                        RouteUris.buildPathUri("viewer").buildUpon()
                            .appendQueryParameter("id", data.getLiveInfo()?.anchorNo?.toString())
                            .build()
                    )
                    KRouter.route(request)
                } else {
                    // The reset is broadcast before finish, with a null payload, through the event
                    // center.
                    ServiceLocator.getModule(IEventCenter::class.java)
                        .of(ProfileResetEvents::class.java)
                        .reset()
                        .broadcast(null)
                    host.activity?.finish()
                }
            } else {
                KRouter.route(
                    UriRequest(
                        host.requireActivity(),
                        RouteUris.buildPathUri("live/userprofile").buildUpon()
                            .appendQueryParameter("userId", data.userInfo.userId)
                            .build()
                    )
                )
            }
        } else {
            // a negative position opens the session menu instead of the chat
            if (position >= 0) {
                // Chat detail opens only for a PrivateMsgHomeFragment host. paused is passed as
                // isMeAnchor and lastFollowTime as curRoomNo.
                when (val fragment = host) {
                    is PrivateMsgHomeFragment -> {
                        fragment.routeToChatDetail(
                            PrivateMsgJumpMeta(
                                data.userInfo.imAccId,
                                data.userInfo.userId,
                                isMeAnchor = viewModel.paused,
                                curRoomNo = viewModel.lastFollowTime
                            )
                        )
                    }
                }
                // Returning here keeps row taps at a non-negative position from reaching the menu
                // below.
                return@ItemBinder
            }

            val clearItem = host.getString(AccountStrings.message_chatroom_message_panelUnread)
            val deleteSessionItem = host.getString(AccountStrings.message_chatroom_message_panelDelete)
            val topItem = host.getString(AccountStrings.message_chatroom_message_panelTop)
            val unTopItem = host.getString(AccountStrings.message_chatroom_message_panelUntop)
            // The clear-unread entry appears only when unreadCount > 0. The pin or unpin entry
            // follows data.top, and delete always comes last. For example, unreadCount 3 with top
            // false gives [clear, top, delete]; unreadCount 0 with top true gives [unTop, delete].
            val menuItem = if (data.unreadCount > 0) {
                if (data.top) {
                    arrayOf(clearItem, unTopItem, deleteSessionItem)
                } else {
                    arrayOf(clearItem, topItem, deleteSessionItem)
                }
            } else {
                if (data.top) {
                    arrayOf(unTopItem, deleteSessionItem)
                } else {
                    arrayOf(topItem, deleteSessionItem)
                }
            }

            DialogHelper.showList(
                host.requireContext(),
                host.getString(AccountStrings.sessionMenuTitle),
                menuItem,
                null,
                -1,
            ) { dialog, _, index, text ->
                val session = ServiceLocator.getModule(ISessionService::class.java)
                    .getP2p(data.id)
                // The tapped index is mapped back to its label and matched by string equality. In
                // the [clear, top, delete] case, index 1 selects the topItem branch. If two labels
                // resolved to the same text, the first matching branch would win.
                val event = when (menuItem[index]) {
                    clearItem -> {
                        session.property.clearUnreadCount()
                        "clear unread"
                    }

                    deleteSessionItem -> {
                        session.property.setPinned(true)
                        "delete session"
                    }

                    topItem -> {
                        // If the fragment is detached, the callback returns early, so nothing is
                        // requested and nothing is logged.
                        val activity = host.activity ?: return@showList

                        // The pin result is observed once against the activity's lifecycle. The
                        // supers run first, then a success or failure toast is shown using the
                        // activity's strings.
                        session.property.pinSession().observeOnce(activity,
                            object : LoadingDelayTask<Any, Void>(activity) {
                                override fun onError(status: StatusResult<Any, Void>?) {
                                    super.onError(status)
                                    ToastHelper.show(activity.getString(AccountStrings.pinFailed))
                                }

                                override fun onSuccess(status: StatusResult<Any, Void>?) {
                                    super.onSuccess(status)
                                    ToastHelper.show(activity.getString(AccountStrings.pinSucceeded))
                                }
                            })
                        "pin to top"
                    }

                    unTopItem -> {
                        // Same detach guard as the pin branch; the unpin result is observed and
                        // toasted the same way.
                        val activity = host.activity ?: return@showList
                        session.property.unpinSession().observeOnce(activity,
                            object : LoadingDelayTask<Any, Void>(activity) {
                                override fun onError(status: StatusResult<Any, Void>?) {
                                    super.onError(status)
                                    ToastHelper.show(activity.getString(AccountStrings.unpinFailed))
                                }

                                override fun onSuccess(status: StatusResult<Any, Void>?) {
                                    super.onSuccess(status)
                                    ToastHelper.show(activity.getString(AccountStrings.unpinSucceeded))
                                }
                            })
                        "unpin to top"
                    }

                    else -> {
                        ""
                    }
                }
                // Each menu action is logged after its request is issued, not after it completes.
                // An unmatched index is logged as an empty string.
                BiLog.logValues(
                    "PrivateMsgHomeListHolder.OnItemClickListener",
                    event,
                )
            }
        }
    }

    private val itemDecoration = object : RecyclerView.ItemDecoration() {

        // The color is chosen once, on the first draw. Later changes to topVisibleLive do not
        // recolor the dividers.
        private val paint: Paint by lazy {
            Paint().apply {
                val color = if (viewModel.topVisibleLive.value == true) {
                    ContextCompat.getColor(recyclerView.context, ColorRes2.dividerLive)
                } else {
                    ContextCompat.getColor(recyclerView.context, ColorRes2.dividerDefault)
                }
                this.color = color
                style = Paint.Style.FILL
            }
        }

        // Height of the gap and of the divider line, 0.3dp converted to pixels.
        private val bottomOffset = ScreenUtils.dpToPx(0.3f)

        // The divider starts 65dp in from the child's left edge and runs to its right edge.
        private val startOffset = ScreenUtils.dpToPx(65f)

        // Every item gets the bottom gap, including view-type 1 items, which get the space but no
        // drawn line.
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State,
        ) {
            // room for the divider below each item
            outRect.set(0, 0, 0, bottomOffset)
        }

        override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
            val childCount = parent.childCount
            val adapter = parent.adapter ?: return
            val itemCount = adapter.itemCount
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    // Children being removed or laid out can report a position of -1 or one past
                    // the current item count, so both bounds are checked before querying the view
                    // type.
                    val position = parent.getChildLayoutPosition(parent.getChildAt(i))
                    val isInValidPosition = position < 0 || position >= itemCount
                    if (!isInValidPosition) {
                        val type = parent.adapter?.getItemViewType(position)
                        // no divider under items of view type 1
                        if (type == 1) {
                            continue
                        }
                        val child = parent.getChildAt(i)
                        // The rect fills exactly the gap reserved in getItemOffsets, from
                        // child.bottom down by bottomOffset.
                        c.drawRect(
                            child.left.toFloat() + startOffset,
                            child.bottom.toFloat(),
                            child.right.toFloat(),
                            child.bottom.toFloat() + bottomOffset,
                            paint
                        )
                    }
                }
            }
        }
    }

    /**
     * Reading this triggers the adapter's lazy setup described above.
     */
    val baseAdapter: PagedStatusAdapter<*, *> get() = adapter

    fun setupRecyclerView(recyclerView: CommonRecyclerView) {
        recyclerView.layoutManager = LinearLayoutManager(host.requireContext())
        recyclerView.addItemDecoration(itemDecoration)
    }

    private fun scrollToTopIfNeeded(toPosition: Int, delay: Boolean) {
        // Only changes that start at position 0 are handled. For example, an insert at position 3
        // returns immediately.
        if (toPosition != 0) {
            return
        }
        val layoutManager = recyclerView.layoutManager
        // Scrolling happens only if item 0 is already fully visible, so a user who has scrolled
        // down, say to item 5, is not pulled back up.
        if (layoutManager is LinearLayoutManager
            && layoutManager.findFirstCompletelyVisibleItemPosition() == 0
        ) {
            // A second scroll is posted after 200 ms when delay is set, or 0 ms otherwise, on top
            // of the immediate scroll below.
            recyclerView.postDelayed({
                //滚到top
                recyclerView.scrollToPosition(0)
            }, if (delay) {
                200
            } else {
                0
            })
            //直接top
            recyclerView.scrollToPosition(0)
        }
    }

    private class AdapterChangeObserver(
        private val holder: PrivateMsgHomeListHolder
    ) : RecyclerView.AdapterDataObserver() {
        override fun onItemRangeInserted(position: Int, itemCount: Int) {
            // 如果在顶部，才滚
            holder.scrollToTopIfNeeded(position, false)
        }

        /**
         * A full data change carries no position, so it is treated as starting at 0 and uses the
         * undelayed scroll.
         */
        override fun onChanged() {
            holder.scrollToTopIfNeeded(0, false)
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            super.onItemRangeChanged(positionStart, itemCount)
            // Range changes use the 200 ms delayed re-scroll; inserts and full changes use 0 ms.
            holder.scrollToTopIfNeeded(positionStart, true)
        }
    }

    private class EmptyStatusFactory(private val holder: PrivateMsgHomeListHolder) :
        StatusViewFactory {
        /**
         * The status view is shown for LOADING, EMPTY and ERROR only; any other state, including
         * null, shows the list.
         */
        override fun shouldShowStatus(status: LoadState?): Boolean =
            when (status) {
                LoadState.LOADING, LoadState.EMPTY,
                LoadState.ERROR,
                -> true

                else -> false
            }


        override fun createStatusViewHolder(context: Context): StatusViewHolder? {
            // The holder is built with the host's context rather than the context argument. The
            // retry callback wraps retryLoad between ClickTracker's before and after calls.
            return SessionListStatusHolder(holder.host.requireContext()) {
                ClickTracker.beforeClick(it)
                holder.viewModel.retryLoad()
                ClickTracker.afterClick(it)
            }
        }
    }
}
