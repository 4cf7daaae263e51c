/*
 * Drives the chat control bar. It inflates the control-bar layout, binds the chat view model, a
 * shared click listener and an online-count field into it, and routes taps to the gift panel, a
 * more-actions route or the chat entry. onBound does all the wiring once a binding exists and
 * starts feeding online counts into the ObservableInt that the layout reads. The init block marks
 * the plugin as retained and auto-inflating.
 */
package com.netease.cloudmusic.live.demo.module

import android.view.View
import androidx.databinding.ObservableInt
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo
import com.netease.cloudmusic.live.demo.chatvm.ChatViewModel
import com.netease.cloudmusic.live.demo.databinding.ControlBarBinding
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.live.im.chatroom.postValueSafely
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.gift.IGiftPanelService
import com.netease.lookabroad.observer.LongObserverProvider

class ChatBottomBarPresenter(host: Fragment, locator: ViewAttacher) :
    InflatingBindingPlugin<ControlBarBinding, List<ButtonInfo>?>(locator, host.viewLifecycleOwner) {

    private val hostFragment = host
    private var chatInfoBinder: MicButtonController? = null
    private val chatViewModel = ViewModelProvider(host.requireActivity()).get(
        ChatViewModel::class.java
    )
    /**
     * Resolved lazily from the activity scope the first time a click or onBound reads it.
     */
    private val roomDetailViewModel by lazy {
        ViewModelProvider(hostFragment.requireActivity()).get(
            RoomDetailViewModel::class.java
        )
    }
    private val onlineCount = ObservableInt(0)

    private fun onBottomClick(v: View) {
        ClickTracker.trackStart(v)
        when (v.id) {
            IdRes2.giftButton -> {
                val service = KRouter.getService(IGiftPanelService::class.java)
                // Without a registered gift panel service, the tap only records tracking; a
                // missing anchor profile is replaced by an empty Profile.
                if (null != service) {
                    service.showGiftPanel(
                        hostFragment.requireActivity(), roomDetailViewModel.liveId, false, roomDetailViewModel.anchorProfile ?: Profile()
                    )
                }
            }
            IdRes2.moreButton -> {
                KRouter.routeInternal(hostFragment.requireContext(), "mimolive://nml/bottom/action/more")
            }
            IdRes2.chatBar -> {
                val ctx = v.context
                // When the router opens the live viewer for this room number, tracking is closed
                // here and the early return skips the chat notice. Otherwise the chat view model's
                // notice flag is set.
                if (LiveRouter.openLiveViewer(ctx, roomDetailViewModel.resolvedLiveRoomNo)) {
                    ClickTracker.trackEnd(v)
                    return
                }
                chatViewModel.noticeLive.postValueSafely(true)
            }
        }

        ClickTracker.trackEnd(v)
    }

    override fun inflateLayout(): Int {
        return LayoutIds.controlBar
    }

    private val clickListener: View.OnClickListener = View.OnClickListener {
        onBottomClick(it)
    }

    override fun onBound(binding: ControlBarBinding?) {

        // A null binding skips all wiring, so no listener, count or observer is set.
        binding ?: return
        logBottomClicks(binding)
        binding.chatViewModel = chatViewModel
        binding.clickListener = clickListener
        // Using the plugin's own lifecycle owner scopes the layout's LiveData updates and the
        // count observer to this plugin rather than to the fragment.
        binding.lifecycleOwner = pluginLifecycleOwner()
        binding.count = onlineCount
        chatInfoBinder = MicButtonController(hostFragment, binding)
        ServiceLocator.getService(IEventCenter::class.java).of(LongObserverProvider::class.java)
            .longObserver.observeSticky(
                pluginLifecycleOwner()
            ) { t: Long? -> updateOnlineCount(t) }
    }

    override fun bindData(data: List<ButtonInfo>?) {
        super.bindData(data)
    }

    init {
        setRetained(true)
        isAutoInflate = true
    }

    private fun logBottomClicks(binding: ControlBarBinding) {
        BiLog.view(binding.title).module("cell_chat_window").click()
            .event("cell_chat_window").type("spm").extra("target_ext", "cell_chat_window")

        BiLog.view(binding.iconFirst).module("btn_gift").click().event("btn_gift")
            .type("spm").extra("target_ext", "btn_gift")

        BiLog.view(binding.iconFourth).module("btn_microphone_switch").click()
            .event("btn_microphone_switch").type("spm").position(1)
            .extra(
                "target_ext",
                if (roomDetailViewModel.isManager) "manager" else "user"
            )

        BiLog.view(binding.iconSecond).module("btn_microphone_apply")
            .click().event("btn_microphone_apply").type("spm").position(2)
            .extra("target_ext", "btn_microphone_apply")
    }

    private fun updateOnlineCount(t: Long?) {
        // A null count shows as 0; toInt keeps only the low 32 bits, so values beyond the Int
        // range wrap.
        onlineCount.set(t?.toInt() ?: 0)
    }
}
