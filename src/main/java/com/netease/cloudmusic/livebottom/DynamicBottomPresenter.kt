/*
 * Chooses which bottom-bar plug a live room fragment shows from two view models rather than from
 * meta. A change to either the room entry state or the button list triggers one refresh. That
 * refresh derives a status id from the latest value of both and passes the id and the list to the
 * switcher's updateStatus, and createPlug turns the id into a plug. Construct it only once the
 * host fragment has a view, because both observers use its viewLifecycleOwner.
 */
package com.netease.cloudmusic.livebottom

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo
import com.netease.cloudmusic.live.demo.module.ChatBottomBarPresenter
import com.netease.cloudmusic.live.demo.dynamicbottom.BottomButtonPlugin
import com.netease.cloudmusic.live.demo.dynamicbottom.data.DynamicBottomViewModel
import com.netease.cloudmusic.live.demo.room.ViewModelFactory
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.structure.plugin.CachedPlugSwitcher
import com.netease.cloudmusic.structure.plugin.EmptyPlug
import com.netease.cloudmusic.structure.plugin.Plug

/**
 *
 * <p>Description: 在SwitchPresenter基础上，通过viewmodel而非meta来切换界面元素</p>
 */
class DynamicBottomPresenter(
    private val host: Fragment,
    private val factory: ViewModelFactory
) : CachedPlugSwitcher<List<ButtonInfo>, Plug<List<ButtonInfo>>>() {

    private val roomDetailViewModel = RoomDetailViewModel.fromFragment(host)
    private val dynamicViewModel = ViewModelProvider(host.requireActivity()).get(DynamicBottomViewModel::class.java)

    init {
        roomDetailViewModel.pendingState.observe(host.viewLifecycleOwner, ::onDetailChanged)
        dynamicViewModel.innerButtons.observe(host.viewLifecycleOwner, ::onListChanged)
    }

    private fun onDetailChanged(state: RoomEntryState?) {
        refreshButtons()
    }

    private fun onListChanged(list: List<ButtonInfo>?) {
        refreshButtons()
    }

    private fun refreshButtons() {
        val state = roomDetailViewModel.pendingState.value
        val list = dynamicViewModel.innerButtons.value
        // Example: a preview state with a list gives 2 (BottomButtonPlugin). A preview state with
        // a null list gives 3 (chat bar). A null state or isPreview false gives 0, whatever the
        // list holds.
        val id = when {
            state?.isPreview == true && list != null -> STATUS_CONTROL
            state?.isPreview == true -> STATUS_CHAT_BAR
            else -> STATUS_UNKNOWN
        }
        updateStatus(id, list)
    }

    /**
     * No meta is looked up for any id; the data comes from the list handed to updateStatus.
     */
    override fun resolveMeta(id: Int): List<ButtonInfo>? = null

    override fun createPlug(id: Int): Plug<List<ButtonInfo>> =
        when (id) {
            STATUS_CHAT_BAR -> LiveBottomController(host, factory.create(ChatBottomBarPresenter::class.java))
            STATUS_CONTROL -> BottomButtonPlugin(host, factory.create(BottomButtonPlugin::class.java))
            else -> EmptyPlug()
        }

    companion object {
        private const val STATUS_UNKNOWN = 0
        private const val STATUS_CONTROL = 2
        private const val STATUS_CHAT_BAR = 3
    }
}
