/*
 * Chooses which bottom-bar plugin the room overlay shows, based on the room entry state and the
 * dynamic button list. Both LiveData sources are observed on the host fragment's view lifecycle. A
 * change in either reruns refreshButtons, which folds both into a status code and passes it, with
 * the buttons, to updateStatus of the CachedPlugSwitcher base. createPlug then builds the plugin
 * for that code, attached through a view attacher from the injected factory.
 */
package com.netease.cloudmusic.live.demo.module

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo
import com.netease.cloudmusic.live.demo.dynamicbottom.BottomButtonPlugin
import com.netease.cloudmusic.live.demo.dynamicbottom.data.DynamicBottomViewModel
import com.netease.cloudmusic.live.demo.room.ViewModelFactory
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.structure.plugin.CachedPlugSwitcher
import com.netease.cloudmusic.structure.plugin.EmptyPlug
import com.netease.cloudmusic.structure.plugin.Plug

class BottomPanelController(
    private val hostFragment: Fragment,
    private val factory: ViewModelFactory
) : CachedPlugSwitcher<List<ButtonInfo>, Plug<List<ButtonInfo>?>?>() {

    private val roomDetailViewModel = RoomDetailViewModel.fromFragment(hostFragment)
    /**
     * The button list comes from the activity-scoped ViewModel, so other fragments of the same
     * activity share it.
     */
    private val dynamicBottomViewModel = ViewModelProvider(hostFragment.requireActivity()).get(
        DynamicBottomViewModel::class.java
    )

    /**
     * viewLifecycleOwner is read here, so the controller must be built only after the host
     * fragment's view exists; building it earlier throws.
     */
    init {
        roomDetailViewModel.pendingState.observe(hostFragment.viewLifecycleOwner, Observer {
            onRoomDetailChanged(it)
        })

        dynamicBottomViewModel.innerButtons.observe(hostFragment.viewLifecycleOwner, Observer {
            onButtonsChanged(it)
        })
    }

    private fun onRoomDetailChanged(state: RoomEntryState?) {
        refreshButtons()
    }

    private fun onButtonsChanged(buttons: List<ButtonInfo>?) {
        refreshButtons()
    }

    companion object {

    }

    private fun refreshButtons() {
        val roomState = roomDetailViewModel.pendingState.value
        val buttons = dynamicBottomViewModel.innerButtons.value
        // 2: preview with buttons, 1: preview without buttons, 0: anything else
        val status = if (roomState?.isPreview == true && buttons != null) {
            2
        } else if (roomState?.isPreview == true) {
            1
        } else {
            0
        }
        updateStatus(status, buttons)
    }

    override fun createPlug(status: Int): Plug<List<ButtonInfo>?>? {
        return when (status) {
            2 -> {
                @Suppress("UNCHECKED_CAST")
                (BottomButtonPlugin(hostFragment, factory.create(BottomButtonPlugin::class.java)) as Plug<List<ButtonInfo>?>)
            }
            1 -> {
                ChatBottomBarPresenter(hostFragment, factory.create(ChatBottomBarPresenter::class.java))
            }
            else -> EmptyPlug()
        }
    }

    /**
     * No metadata is derived for any status; every code yields null.
     */
    override fun resolveMeta(status: Int): List<ButtonInfo>? {
        return null
    }
}
