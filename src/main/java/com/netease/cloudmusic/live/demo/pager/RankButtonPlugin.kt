/*
 * Inflates the room info layout as a plugin and binds it to activity-scoped room detail and sync
 * view models plus one shared click listener. The listener is wrapped by ClickTracker before and
 * after calls. It then dispatches on the clicked view's id: back, a no-op button, or opening the
 * rank list route.
 */
package com.netease.cloudmusic.live.demo.pager

import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.databinding.RoomInfoBinding
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.meta.appendLiveInfo
import com.netease.cloudmusic.live.demo.sync.data.LiveRoomViewModel
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.webview.HostConfig

class RankButtonPlugin(private val host: Fragment, locator: ViewAttacher) :
    InflatingBindingPlugin<RoomInfoBinding, Any>(locator, host.viewLifecycleOwner) {
    private val roomViewModel = RoomDetailViewModel.fromActivity(host.requireActivity())
    /**
     * Obtained with the activity as owner, so this instance is shared with other fragments of that
     * activity.
     */
    private val syncViewModel =
        ViewModelProvider(host.requireActivity()).get(LiveRoomViewModel::class.java)

    private val clickListener = View.OnClickListener {
        ClickTracker.beforeClick(
            it
        )
        when (it.id) {
            IdRes2.back ->
                host.activity?.onBackPressed()
            // This id does nothing beyond the before and after tracking calls.
            IdRes2.noActionButton -> {
            }
            IdRes2.rankList -> {
                // appendLiveInfo runs before type=anchor is added, so type is appended last;
                // requireActivity and requireContext throw if the fragment is detached.
                Uri.parse(HostConfig.resolveUrl("rank_list")).appendLiveInfo(
                    host.requireActivity()
                )
                    .buildUpon().appendQueryParameter("type", "anchor").build().let { uri ->
                    KRouter.routeInternal(host.requireContext(), uri)
                }
            }
        }
        ClickTracker.afterClick(it)
    }

    init {
        setRetained(true)
        animate = true
    }

    override fun inflateLayout(): Int {
        return LayoutIds.roomInfo
    }

    override fun onBound(binding: RoomInfoBinding?) {

        // With no binding there is nothing to wire, so the view models and listener are left
        // unset.
        binding ?: return
        // the room id and the counts are LiveData: bound only while the binding observes them
        binding.lifecycleOwner = pluginLifecycleOwner()
        binding.setRoomDetailViewModel(roomViewModel)
        binding.setRoomInfoViewModel(syncViewModel)
        binding.setClickListener(clickListener)
    }

    override fun releaseBinding(binding: RoomInfoBinding) {
    }
}
