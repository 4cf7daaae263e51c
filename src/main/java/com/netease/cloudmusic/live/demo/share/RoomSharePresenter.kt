/*
 * Listens for the "kaya.room.share" event with the host fragment as lifecycle owner and, when one
 * arrives, opens the share dialog for the current anchor profile and live id. Both view models are
 * scoped to the host's activity and resolved lazily on the first event, so building the presenter
 * does not need the fragment attached.
 */
package com.netease.cloudmusic.live.demo.share

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel

class RoomSharePresenter(host: Fragment) {

    private val roomDetailViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(RoomDetailViewModel::class.java)
    }

    private val shareViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(RoomShareHelper::class.java)
    }

    init {
        ServiceLocator.getService(IEventCenter::class.java)
            .get("kaya.room.share")
            .observeNoSticky(host) {
                // No dialog opens while anchorProfile is null.
                roomDetailViewModel.anchorProfile?.let {
                    shareViewModel.showShareDialog(
                        host.activity,
                        it,
                        roomDetailViewModel.liveId
                    )
                }
            }
    }

    companion object

}
