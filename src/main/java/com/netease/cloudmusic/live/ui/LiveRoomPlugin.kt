/*
 * Switches the room's plug between a toolbar and an empty plug according to the pending room entry
 * state. Each state emission is mapped to a status, and createPlug builds the plug for that
 * status.
 */
package com.netease.cloudmusic.live.ui

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.pager.RankButtonPlugin
import com.netease.cloudmusic.live.demo.room.ViewModelFactory
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.structure.plugin.CachedPlugSwitcher
import com.netease.cloudmusic.structure.plugin.EmptyPlug
import com.netease.cloudmusic.structure.plugin.Plug

class LiveRoomPlugin(
    host: Fragment,
    private val factory: ViewModelFactory
) : CachedPlugSwitcher<Any, Plug<Any>>() {

    companion object

    private val fragment: Fragment = host

    /**
     * Must be built from the host fragment, because the init block observes its pendingState with
     * the fragment's view lifecycle.
     */
    private val model = RoomDetailViewModel.fromFragment(host)


    // status 2 shows the toolbar plug, 0 shows the empty plug
    private fun updateState(state: RoomEntryState?) {
        // A null state maps to 0, the same as a non-preview state.
        val stage = if (state?.isPreview == true) {
            2
        } else {
            0
        }
        updateStatus(stage, null)
    }

    /**
     * No status carries meta, so plugs receive null.
     */
    override fun resolveMeta(status: Int): Any? {
        return null
    }

    override fun createPlug(status: Int): Plug<Any> {
        return when (status) {
            2 -> {
                // The rank button attacher comes from the injected factory, so it is where the
                // toolbar's view is attached.
                LiveToolbarPlugin(fragment, factory.create(RankButtonPlugin::class.java))
            }
            else -> {
                EmptyPlug<Any>()
            }
        }
    }

    init {
        // Requires the host's view to exist, because Fragment.viewLifecycleOwner throws when there
        // is no view.
        model.pendingState.observe(host.viewLifecycleOwner) { updateState(it) }
    }
}
