/*
 * Opens or closes a shared WarningDialog from two RoomDetailViewModel LiveData streams, both
 * observed with the host's view lifecycle. It must be built after the host's view exists, or
 * viewLifecycleOwner throws. The dialog is created lazily from requireContext() on first use.
 */
package com.netease.cloudmusic.live.demo.fragment2

import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.lookabroad.appcommon.profile.Session2

class WarningDialogController(val host: Fragment) {

    private val viewModel by lazy { RoomDetailViewModel.fromFragment(host) }
    private val dialog by lazy { WarningDialog(host.requireContext()) }

    init {
        viewModel.targetUserIds.observe(host.viewLifecycleOwner, this::onUserListChanged)
        viewModel.pendingState.observe(host.viewLifecycleOwner, this::onDetailChanged)
    }

    private fun onUserListChanged(list: List<String>?) {
        if (list?.contains(Session2.currentUserId()) == true) {
            dialog.showWarning(viewModel.warningMessage)
            // Clearing the list stops a replay of the same list from reopening the dialog. The
            // resulting null delivery fails the `== true` check and does nothing.
            viewModel.targetUserIds.value = null
        }
    }

    private fun onDetailChanged(state: RoomEntryState) {
        // A preview whose room is not a warning leaves the dialog as it is. Plain show() keeps
        // whatever message is already bound.
        if (state.isPreview && state.roomDetail?.isWarning == true) {
            dialog.show()
        } else if (!state.isPreview) {
            dialog.dismiss()
        }
    }
}
