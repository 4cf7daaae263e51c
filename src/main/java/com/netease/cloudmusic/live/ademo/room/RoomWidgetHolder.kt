/*
 * Sets up the live-room overlay for a LiveFragment when constructed. It builds the room's
 * component graph from the fragment and its binding, ties the animation canvas to the fragment's
 * view lifecycle, and supplies scoped view models to the room through RoomViewModelProvider. It
 * also acts as the scroll-target host, passing a RecyclerView on to the paged layout. All setup
 * runs in the constructor, so the fragment needs an activity and a created view by then.
 */
package com.netease.cloudmusic.live.ademo.room

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.live.ademo.end.EndPageController
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.live.demo.end.RoomEndViewModel
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineViewModel
import com.netease.cloudmusic.live.demo.player.PlayerViewModel
import com.netease.cloudmusic.live.demo.room.HostBinding
import com.netease.cloudmusic.live.demo.room.LiveFragment
import com.netease.cloudmusic.live.demo.room.RoomFragmentComponent
import com.netease.cloudmusic.live.demo.room.RoomHost
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.live.demo.room.widget.ScrollTargetHost
import com.netease.cloudmusic.feature.live.countdown.AnimCanvasController
import com.netease.cloudmusic.live.heartbeat.HeartBeatViewModel
import com.netease.cloudmusic.utils.alwaysLifecycle
import com.netease.cloudmusic.utils.attach

/**
 * RECYCLERTARGETHOLDER for fragment
 */
internal class RoomWidgetHolder(private val host: LiveFragment, private val binding: LiveRoomOverlayBinding) :
    ScrollTargetHost {

    private val roomComponents: RoomHost = RoomFragmentComponent.builder()
        .module(HostBinding(host, binding))
        .build()

    /**
     * The room module built above feeds this second graph, so roomComponents must be initialized
     * first.
     */
    private val presenter = DaggerRoomComponent.newBuilder()
        .setRoomModule(roomComponents)
        .build()
        .get()

    /**画布组件*/
    private val playerHolder = AnimCanvasController(host, binding.animCanvas, null)
    private val detailViewModel = RoomDetailViewModel.fromFragment(host)

    init {
        val lifecycleOwner = host.alwaysLifecycle
        // Built only for its side effect; the base constructor obtains the view models, and the
        // instance is not kept.
        RoomViewModelProvider(lifecycleOwner, host.requireActivity())
        detailViewModel.pendingState.observe(host, Observer { onRoomDetailChanged(it) })
        // The canvas is acquired when the view is created and released when it is destroyed,
        // following the view's lifecycle and not the fragment's.
        host.viewLifecycleOwner.attach(
            onCreate = { AnimCanvasController.acquire(playerHolder) },
            onDestroy = RoomStopAction()
        )
        host.addListener(EndPageController(host))
    }

    private fun onRoomDetailChanged(state: RoomEntryState) {
        // isPreview is nullable, and null counts as not a preview, so no countdown starts.
        if (state.isPreview == true) {
            playerHolder.startCountdown()
        }
    }

    private class RoomStopAction : () -> Unit {
        override fun invoke() {
            AnimCanvasController.release()
        }
    }

    override fun setTargetView(view: RecyclerView) {
        // The inner view id is set before the target view is handed over.
        binding.pagedLayout.setInnerViewId(R.id.pagedInnerView)
        binding.pagedLayout.setTargetView(view)
    }

    /**
     * Inner, so the holder's fragment is at hand before the base constructor asks for the view models.
     */
    private inner class RoomViewModelProvider(
        owner: LifecycleOwner,
        activity: FragmentActivity,
    ) :
        RoomViewModelInitializer(activity, owner) {

        /**
         * Four view model classes are routed to their own factories scoped to the holder's
         * fragment, and every other class goes to the base initializer. The unchecked casts hold
         * because each branch matches on exactly the class it returns.
         */
        override fun <T> obtainViewModel(c: Class<T>): T {
            return when (c) {
                OnlineViewModel::class.java -> {
                    OnlineViewModel.obtainFrom(host) as T
                }
                PlayerViewModel::class.java -> {
                    PlayerViewModel.obtain(host) as T
                }
                HeartBeatViewModel::class.java -> {
                    HeartBeatViewModel.of(host) as T
                }
                RoomEndViewModel::class.java -> {
                    RoomEndViewModel.obtain(host) as T
                }
                else -> {
                    super.obtainViewModel(c)
                }
            }
        }
    }
}
