/*
 * Bottom sheet that shows a four-column grid of room actions and reacts to taps on them.
 * setupRecycler builds the item list from the RTC role and the wheel view model's entrance. One
 * shared click listener then routes, shows a confirm dialog or posts an event, and dismisses the
 * sheet unless openLiveViewer reports success. View models are resolved lazily on first read.
 * PanelItemBinder attaches tracking data to the gift item's view.
 */
package com.netease.cloudmusic.live.ademo.more

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.bottom.DialogConfig
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.ItemBinder as ItemClickBinder
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.live.demo.bottom.panel.adapter.BottomPanelAdapter
import com.netease.cloudmusic.live.demo.bottom.panel.adapter.BottomPanelItem
import com.netease.cloudmusic.live.demo.bottom.panel.adapter.GiftItem
import com.netease.cloudmusic.live.demo.bottom.panel.adapter.ItemBinder
import com.netease.cloudmusic.live.demo.bottom.panel.adapter.LotteryItem
import com.netease.cloudmusic.live.demo.bottom.panel.adapter.PanelItemAdapter
import com.netease.cloudmusic.live.demo.bottom.panel.adapter.WheelEntryItem
import com.netease.cloudmusic.live.demo.binding3.getAnchorId
import com.netease.cloudmusic.live.demo.binding3.getCurrentUserId
import com.netease.cloudmusic.live.demo.binding3.getRoomId
import com.netease.cloudmusic.live.demo.binding3.getViewerCount
import com.netease.cloudmusic.live.demo.binding3.isCurrentUser
import com.netease.cloudmusic.live.startlive.binding.RecyclerViewBinding
import com.netease.cloudmusic.live.demo.module.binding.WheelViewModel
import com.netease.cloudmusic.live.demo.player.PlayerViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.rtc.LiveRtcViewModel
import com.netease.cloudmusic.live.demo.rtc.RtcViewModel
import com.netease.cloudmusic.live.startlive.DrawableIds
import com.netease.cloudmusic.live.startlive.StartLiveStrings
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.setPaddingBottom
import com.netease.lookabroad.appcommon.dialog.DialogFactory
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.statistic.BiLog as AppBiLog
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.privateMsg.meta.PrivateMsgJumpMeta
import com.sankuai.waimai.router.core.UriRequest

@BILogPage(path = "page_more_popup")
class ViewerMoreDialog : CommonDialogFragment() {

    private val roomDetailVmLazy = lazy {
        RoomDetailViewModel.fromFragment(this)
    }
    private val roomDetailViewModel by roomDetailVmLazy

    /**
     * requireActivity throws when the fragment is not attached, so this must not be read before
     * then; it is first read in setupRecycler, from onViewCreated.
     */
    private val rtcVmLazy = lazy {
        RtcViewModel.from(requireActivity())
    }

    private val rtcViewModel by rtcVmLazy

    /**
     * A single handler for every grid item branches on the item's runtime type; items matching no
     * branch only dismiss the sheet.
     */
    private val itemClickListener = ItemClickBinder<BottomPanelItem> { _, _, item ->
        if (item is LotteryItem) {
            if (LiveRouter.openLiveViewer(requireContext(), roomDetailViewModel.resolvedLiveRoomNo)) {
                // handled here, the dialog stays open
                return@ItemClickBinder
            }
            // Each field of the jump meta falls back to a default (false, 0L, null, 0L, 2) when
            // the fragment has no context.
            val request = UriRequest(requireActivity(), RouteUris.buildPathUri("message/popup/list"))
            val privateMsgJumpMeta = PrivateMsgJumpMeta(
                isMeAnchor = context?.isCurrentUser() ?: false,
                curRoomNo = context?.getAnchorId() ?: 0L,
                anchorId = context?.getCurrentUserId(),
                liveId = context?.getRoomId() ?: 0L,
                liveType = context?.getViewerCount() ?: 2
            )
            // The receiver must read the meta under this exact key.
            request.putExtra("privateMsgJumpMeta", privateMsgJumpMeta)
            KRouter.route(request)

        } else if (item is GiftItem) {
            // These are activity-scoped, so they are the same instances other fragments of this
            // activity get from the provider.
            val playerViewModel =
                ViewModelProvider(requireActivity()).get(PlayerViewModel::class.java)
            val rtcOperateViewModel =
                ViewModelProvider(requireActivity()).get(LiveRtcViewModel::class.java)
            // Only the positive button acts: it leaves the RTC room, stops playback, marks the
            // player paused and logs the quit. The sheet is dismissed right after show, without
            // waiting for the answer.
            DialogFactory.buildDialogFromRes(
                context = requireContext(),
                titleRes = StartLiveStrings.leaveMicTitle,
                contentRes = StartLiveStrings.leaveMicMessage,
                positiveRes = StartLiveStrings.confirm,
                onPositiveClick = {
                    rtcOperateViewModel.leaveRoom()
                    playerViewModel.player.stop()
                    playerViewModel.pausedState.value = true
                    AppBiLog.logValues("liveRtc", "viewerQuit", "rtcOperate", "true")
                }
            ).show()
        } else if (item is WheelEntryItem) {
            KRouter.route(
                UriRequest(
                    requireContext(),
                    RouteUris.buildPathUri("bottom/lottery")
                )
            )
        } else if (item is PanelItemAdapter) {
            // The PanelItemAdapter item is not routed; it posts Unit on the kaya.room.share
            // channel for whatever subscribes.
            ServiceLocator.getService(IEventCenter::class.java).get("kaya.room.share").post(Unit)
        }
        // Every branch reaches this except a successful openLiveViewer call.
        dismiss()
    }

    private val panelItemBinder = PanelItemBinder()

    override fun createConfig(): DialogConfig {
        return super.createConfig().apply {
            // Keeps the base config and only swaps in the panel background.
            setBackground(resources.getDrawable(DrawableIds.panelBackground))
        }
    }

    private var binding: RecyclerViewBinding? = null
    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup,
        savedInstanceState: Bundle?
    ): View {
        // The lifecycle owner lets data-bound views observe LiveData, and the 20 dp bottom padding
        // spaces the last row from the sheet's edge.
        binding = RecyclerViewBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = this@ViewerMoreDialog
            root.setPaddingBottom(20.dipToPixels())
        }
        return binding!!.root
    }

    /**
     * Fixed tracking parameters that name this page with the same id as the BILogPage path.
     */
    fun getStatParams(): Map<String, Any> {
        return mapOf(
            "s_ctype" to "spm",
            "s_cid" to "page_more_popup",
            "target_ext" to "page_more_popup"
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This runs only if createContentView has already set the binding.
        binding?.run {
            setupRecycler(this)
        }
    }

    override fun clearCache() {

    }

    /**
     * Item order is the PanelItemAdapter item first, then the gift item only when the RTC role is
     * the current user, then lottery, then the wheel entry if enabled. For example, a viewer whose
     * role is not self, with the wheel shown, gets three items in one row.
     */
    private fun setupRecycler(binding: RecyclerViewBinding) {
        val adapter = BottomPanelAdapter(itemClickListener, this)
        val items =
            arrayListOf<BottomPanelItem>(PanelItemAdapter())
        // A null role or a null isMe counts as not self, so the gift item is left out.
        val isSelfRole = rtcViewModel.role.value?.isMe
        if (isSelfRole == true) {
            items.add(GiftItem().apply { binder = panelItemBinder })
        }
        // Lottery is added on every path; only the gift and lottery items get panelItemBinder.
        items.add(LotteryItem(selected = false).apply{ binder = panelItemBinder })
        adapter.setItems(items)

        val wheelViewModel = ViewModelProvider(requireActivity()).get(WheelViewModel::class.java)
        val wheelLotteryEntrance = wheelViewModel.entrance

        if (wheelLotteryEntrance?.showEntrance == true) {
            // The wheel entry is appended after setItems through getItems(), so this relies on
            // getItems returning the adapter's own list. The entrance is read once, so later
            // changes don't update an open sheet.
            adapter.getItems().add(WheelEntryItem())
        }
        binding.recyclerView.adapter = adapter
        // At most four items are built above, so they always fit one row of four columns.
        binding.recyclerView.layoutManager = GridLayoutManager(binding.recyclerView.context, 4)
    }

    /**
     * Only GiftItem views get tracking; bind does nothing for any other item. It attaches the
     * element id, the spm scope, position 1 and a target_ext extra to the item's root view.
     */
    class PanelItemBinder : ItemBinder<ViewDataBinding, BottomPanelItem> {
        override fun bind(binding: ViewDataBinding, info: BottomPanelItem) {
            if (info is GiftItem) {
                BiLog.forView(binding.root)
                    .elementId("btn_microphone_leave")
                    .asElement()
                    .name("btn_microphone_leave")
                    .scope("spm")
                    .position(1)
                    .putExtra("target_ext", "btn_microphone_leave")
            }
        }
    }

}
