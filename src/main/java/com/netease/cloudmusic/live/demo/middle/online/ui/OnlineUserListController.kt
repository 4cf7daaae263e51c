/*
 * Connects a RecyclerView to the room's online user list. It registers a view holder selector and
 * a click listener for each item type, submits each paged list from OnlineViewModel to the
 * adapter, and keeps a map from uid to list position. Paged list updates fill that map, and mic
 * volume reports look users up in it to set the volume on on-mic entries. Clicks open the user
 * info route with the clicked user's id.
 */
package com.netease.cloudmusic.live.demo.middle.online.ui

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.nova.autobind.AutoBindAdapter
import com.netease.cloudmusic.imicconnect.SpeakerVolume
import com.netease.cloudmusic.live.demo.middle.online.meta.OnlineUserEntrance
import com.netease.cloudmusic.live.demo.middle.online.meta.OnlineUserWrapper
import com.netease.cloudmusic.live.demo.middle.online.vm.IOnlineUser
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineUserProfile
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineViewModel
import com.netease.cloudmusic.live.demo.volume.VolumeViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.live.demo.rtc.RtcUserInfo
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris

class OnlineUserListController (
    recyclerView: RecyclerView,
    host: Fragment,
    owner: LifecycleOwner
){

    private val viewModel: OnlineViewModel = ViewModelProvider(host)[OnlineViewModel::class.java]

    private val rosterSource = VolumeViewModel.obtain(host)

    private val adapter = AutoBindAdapter<IOnlineUser>()

    /**
     * Maps each uid to its zero-based position and user object. Writes only add or overwrite
     * entries, so a uid that has left the list keeps its old entry until a non-preview room state
     * clears the map.
     */
    private val userIndexMap = HashMap<String, Pair<Int, IOnlineUser>>()

    init {
        recyclerView.setHasFixedSize(false)
        recyclerView.itemAnimator = null
        recyclerView.adapter = adapter
        adapter.registerSelector(OnlineUserProfile::class.java, NormalTypeSelector)
        adapter.registerSelector(RtcUserInfo::class.java, OnMicTypeSelector)

        adapter.addListener(OnlineUserProfile::class.java) { view, position, item ->
            host.openProfileFromOnlineUser(view, position, item)
        }
        adapter.addListener(RtcUserInfo::class.java) { view, position, item ->
            host.openProfileFromRtcUser(view, position, item)
        }
        adapter.addListener(OnlineUserWrapper::class.java) { view, position, item ->
            host.openProfileFromWrapper(view, position, item)
        }

        adapter.addListener(OnlineUserEntrance::class.java, this::onEntranceClick)

        viewModel.roomStatus.observe(owner, this::onRoomStateChanged)
        // Each new paged list goes both to the adapter and to the indexer that fills userIndexMap.
        viewModel.pagedList.observe(owner, this::submitOnlineList)
        viewModel.pagedList.observe(owner, this::assignIndices)
        // Observed with the fragment as lifecycle owner rather than the owner passed in.
        rosterSource.micMembers.observe(host, this::updateVolumes)

    }

    private fun updateVolumes(list: List<SpeakerVolume>) {
        list.forEach {
            // Reports for uids missing from the map are ignored, and only RtcUserInfo entries
            // receive a volume.
            userIndexMap[it.uid.toString()]?.apply {
                var user = second
                if (user is RtcUserInfo) {
                    // Raw volume is divided by 100 and clamped to 0..1, so 40 gives 0.4, 150 gives
                    // 1.0 and -5 gives 0.
                    user.volume.set((it.volume / 100f).coerceAtLeast(0f).coerceAtMost(1f))
                }
            }
        }
    }

    private fun Fragment.openProfileFromOnlineUser(view: View, position: Int, item: OnlineUserProfile) {
        // Builds the user info route with the profile's userId as the query parameter.
        val uri = RouteUris.buildPathUri("live/userinfo")
            .buildUpon()
            .appendQueryParameter("userId", item.userId)
            .build()
        KRouter.routeInternal(requireContext(), uri)
    }

    private fun onEntranceClick(view: View, position: Int, item: OnlineUserEntrance) {

    }

    private fun Fragment.openProfileFromRtcUser(view: View, position: Int, item: RtcUserInfo) {
        val uri = RouteUris.buildPathUri("live/userinfo")
            .buildUpon()
            .appendQueryParameter("userId", item.userId.toString())
            .build()
        KRouter.routeInternal(requireContext(), uri)
    }

    private fun Fragment.openProfileFromWrapper(view: View, position: Int, item: OnlineUserWrapper) {
        val uri = RouteUris.buildPathUri("live/userinfo")
            .buildUpon()
            .appendQueryParameter("userId", item.user.userId)
            .build()
        KRouter.routeInternal(requireContext(), uri)
    }

    /**
     * Leaving preview drops every cached index; entries return only when the next list or page
     * arrives.
     */
    private fun onRoomStateChanged(state: RoomEntryState) {
        if (!state.isPreview) {
            userIndexMap.clear()
        }
    }

    private fun submitOnlineList(list: PagedList<IOnlineUser>?) {
        list?.apply {
            // A null list is skipped, so the adapter keeps its current list.
            adapter.submitList(this)
        }
    }

    private fun assignIndices(list: PagedList<IOnlineUser>?) {
        list?.let { paged ->
            indexItems(paged)
            // Any change, insert or removal re-indexes the whole list. For example, removing the
            // user at position 2 moves the next user's index from 4 down to 3. Reassigning
            // pageCallback frees the previous list's callback, and the null snapshot means no diff
            // is replayed for existing items.
            pageCallback = object : PagedList.Callback() {
                override fun onChanged(position: Int, count: Int) = indexItems(paged)
                override fun onInserted(position: Int, count: Int) = indexItems(paged)
                override fun onRemoved(position: Int, count: Int) = indexItems(paged)
            }.also { paged.addWeakCallback(null, it) }
        }
    }

    // Held strongly here because the paged list keeps only a weak reference to it.
    private var pageCallback: PagedList.Callback? = null

    /**
     * Writes a one-based display index into each user while the map stores the zero-based
     * position, so the first user gets index 1 and map position 0.
     */
    private fun indexItems(list: PagedList<IOnlineUser>) {
        list.forEachIndexed { index, iOnlineUser ->
            iOnlineUser.index = index + 1
            userIndexMap[iOnlineUser.uId] = Pair(index, iOnlineUser)
        }
    }

}
