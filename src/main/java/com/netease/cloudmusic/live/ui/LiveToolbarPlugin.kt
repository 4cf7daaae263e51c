/*
 * Inflates the live start controls layout and wires it to room detail and live stats models taken
 * from the host activity. When the binding arrives, onBound hands it the models and a shared click
 * listener, and it starts a duration timer tied to the plugin lifecycle. The click listener opens
 * the rank list with live info, or forwards back presses to the activity.
 */
package com.netease.cloudmusic.live.ui

import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.p.timer.LiveTimer
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.meta.appendLiveInfo
import com.netease.cloudmusic.live.demo.sync.data.LiveRoomViewModel
import com.netease.cloudmusic.live.startlive.LayoutIds
import com.netease.cloudmusic.live.startlive.ViewIds
import com.netease.cloudmusic.live.startlive.binding.LiveStartControlsBinding
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.webview.HostConfig

class LiveToolbarPlugin(
    private val host: Fragment,
    locator: ViewAttacher
) : InflatingBindingPlugin<LiveStartControlsBinding, Any>(locator, host.viewLifecycleOwner) {

    private val liveRoomModel = RoomDetailViewModel.fromActivity(host.requireActivity())

    /**
     * Scoped to the activity through ViewModelProvider, so these stats are the same instance other
     * fragments of the activity get.
     */
    private val syncViewModel = ViewModelProvider(host.requireActivity()).get(LiveRoomViewModel::class.java)

    override fun inflateLayout(): Int = LayoutIds.liveStartControls

    override fun releaseBinding(binding: LiveStartControlsBinding) {
        // no-op
    }

    /**
     * A null binding means nothing was inflated, so nothing is wired.
     */
    override fun onBound(binding: LiveStartControlsBinding?) {
        binding ?: return
        with(binding) {
            setRoomDetailModel(liveRoomModel)
            setLiveStatsModel(syncViewModel)
            setClickListener(this@LiveToolbarPlugin.clickListener)
            // The timer is not kept. It is driven by the durationTimer view and the plugin
            // lifecycle owner it is given.
            LiveTimer(durationTimer, pluginLifecycleOwner())
        }
    }

    private val clickListener = View.OnClickListener {
        // beginClick and endClick wrap every click, including ids that match neither branch.
        ClickTracker.beginClick(it)
        when (it.id) {
            ViewIds.rankList -> {
                val rankListUrl = HostConfig.resolveUrl("rank_list")
                val uri = Uri.parse(rankListUrl)
                val withLiveInfo = uri.appendLiveInfo(host.requireActivity())
                // Live info is appended first and type=anchor last, so the final URL is the
                // resolved "rank_list" URL plus the live parameters plus type=anchor.
                val finalUri = withLiveInfo.buildUpon().appendQueryParameter("type", "anchor").build()
                KRouter.routeInternal(host.requireContext(), finalUri)
            }

            ViewIds.back -> {
                // If the fragment is detached, activity is null and the click does nothing.
                host.activity?.onBackPressed()
            }
        }
        ClickTracker.endClick(it)
    }

    init {
        setRetained(true)
        isAutoInflate = true
    }
}
