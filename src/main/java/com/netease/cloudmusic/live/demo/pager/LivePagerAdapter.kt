/*
 * Switches between plugs by index, giving index 1 a RankButtonPlugin and every other index an
 * EmptyPlug; metadata is always null. Each pendingState emission asks the base switcher to update
 * index 1, whatever the state holds.
 */
package com.netease.cloudmusic.live.demo.pager

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.room.ViewModelFactory
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.structure.plugin.CachedPlugSwitcher
import com.netease.cloudmusic.structure.plugin.EmptyPlug
import com.netease.cloudmusic.structure.plugin.Plug

class LivePagerAdapter(private val host: Fragment, private val factory: ViewModelFactory) :
    CachedPlugSwitcher<Any, Plug<Any>>() {

    companion object

    private val liveRoomViewModel = RoomDetailViewModel.fromFragment(host)

    init {
        // viewLifecycleOwner throws unless the fragment's view exists, so this adapter must be
        // built after the view is created.
        liveRoomViewModel.pendingState.observe(host.viewLifecycleOwner) {
            this.onDetailChanged(it)
        }
    }

    override fun createPlug(currentIndex: Int): Plug<Any> {
        if (currentIndex == 1) {
            return RankButtonPlugin(host, factory.create(RankButtonPlugin::class.java))
        }
        return EmptyPlug()
    }

    override fun resolveMeta(currentIndex: Int): Any? {
        return null
    }

    private fun onDetailChanged(state: RoomEntryState) {
        updateStatus(1, null)
    }
}
