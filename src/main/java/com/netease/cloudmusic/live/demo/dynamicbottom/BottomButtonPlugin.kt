/*
 * Shows the room's dynamic bottom buttons in a RecyclerView that the plugin base inflates. onBound
 * builds an adapter, a flexbox layout manager and item spacing, then keeps the adapter. Each meta
 * list is copied with two fixed buttons put in front and pushed to that adapter. releaseBinding
 * drops the adapter, so meta that arrives before the next onBound does not reach a view. Clicks go
 * through clickListener, which chooses by button type between opening the live viewer, setting
 * chat view model flags and routing the button's link.
 */
package com.netease.cloudmusic.live.demo.dynamicbottom

import android.graphics.Rect
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.AlignItems
import com.google.android.flexbox.FlexboxLayoutManager
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.core.router.IRouter
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.bottom.dynamic.adapter.BottomButtonAdapter
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.CommentButton
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.MoreButton
import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel
import com.netease.cloudmusic.live.demo.databinding.RecyclerViewBinding
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.live.im.chatroom.postValueSafely
import com.netease.lookabroad.appcommon.live.LiveRouter

private typealias ClickListener = ItemBinder<ButtonInfo>

class BottomButtonPlugin(
    host: Fragment, locator: ViewAttacher
) : InflatingBindingPlugin<RecyclerViewBinding, List<ButtonInfo>>(
    locator, host, duration = 5000L
) {

    // Fetched when the plugin is built and scoped to the activity, so the host must already be
    // attached when the plugin is built, or requireActivity throws.
    private val chatViewModel = ViewModelProvider(host.requireActivity())[ChatViewModel::class.java]

    // Resolved on the first click of type 55 or 56, from the same activity-scoped store.
    private val roomDetailViewModel: RoomDetailViewModel by lazy {
        ViewModelProvider(host.requireActivity())[RoomDetailViewModel::class.java]
    }

    private var adapter: BottomButtonAdapter? = null

    // Button types 55 and 56 set a chat view model flag unless the viewer check handles the click;
    // any other type routes its link through the "neplay://" scheme.
    private val clickListener = ClickListener { view, _, item ->
        when (item.buttonType) {
            55 -> {
                // takeUnless turns a true result into null, so the flag is posted only when
                // openLiveViewer returns false.
                LiveRouter.openLiveViewer(view.context, roomDetailViewModel.resolvedLiveRoomNo)
                    .takeUnless { it }
                    ?.also { chatViewModel.onlineLive.postValueSafely(true) }
            }
            56 -> {
                LiveRouter.openLiveViewer(view.context, roomDetailViewModel.resolvedLiveRoomNo)
                    .takeUnless { it }
                    ?.also { chatViewModel.noticeLive.postValueSafely(true) }
            }
            else -> {
                val uri = "neplay://${item.link}"
                ServiceLocator.get(IRouter::class.java).routeInternal(view.context, uri)
            }
        }
    }

    override fun inflateLayout(): Int = LayoutIds.dynamicBottomButtons

    override fun onBound(binding: RecyclerViewBinding?) {

        binding ?: return
        // A new adapter is made on every bind, and it is stored in the field only after the
        // RecyclerView is fully set up.
        val adapter = BottomButtonAdapter(clickListener)
        val layoutManager = FlexboxLayoutManager(binding.root.context)
        layoutManager.alignItems = AlignItems.CENTER

        binding.recyclerView.also { view ->
            view.adapter = adapter
            view.layoutManager = layoutManager
        }

        // Gives 5dp on the left and right of each item, so neighbouring buttons sit 10dp apart,
        // with no vertical offset.
        val decoration = 5.dipToPixels()
        binding.recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                outRect.set(decoration, 0, decoration, 0)
            }
        })

        // With no animator, the full list swaps from onMetaChanged show at once, without item
        // animations.
        binding.recyclerView.itemAnimator = null
        this.adapter = adapter
    }

    override fun releaseBinding(binding: RecyclerViewBinding) {
        // After this, onMetaChanged does nothing until onBound sets a new adapter.
        adapter = null
    }

    override fun onMetaChanged(meta: List<ButtonInfo>, isAttaching: Boolean) {
        // Both inserts go at index 0, so MoreButton ends up ahead of CommentButton; meta [A, B]
        // becomes [More, Comment, A, B], and empty meta gives just those two.
        val buttons = ArrayList<ButtonInfo>(meta).apply {
            add(0, CommentButton())
            add(0, MoreButton())
        }

        adapter?.setItems(buttons)
    }

}
