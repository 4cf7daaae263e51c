/*
 * Watches the activity-scoped room detail state while the host fragment's view exists and, when an
 * entry state marked as preview arrives, reads the user basic info view model's profile property.
 * Both view models come lazily from the host's activity, so other fragments of that activity share
 * them.
 */
package com.netease.cloudmusic.live.demo.detail.binding

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.live.demo.userinfo.UserBasicInfoViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState

class DetailBinder(private val host: Fragment) {
    private val detailViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(RoomDetailViewModel::class.java)
    }
    private val userInfoViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(UserBasicInfoViewModel::class.java)
    }

    /**
     * Runs at construction, so the host's view must already exist; viewLifecycleOwner throws
     * before onCreateView or after onDestroyView.
     */
    init {
        detailViewModel.pendingDetail.observe(host.viewLifecycleOwner) {
            onDetailUpdated(it)
        }
    }

    private fun onDetailUpdated(detail: RoomEntryState) {
        if (detail.isPreview) {
            // Reading the property starts the basic info query
            userInfoViewModel.profileLiveData
        }
    }
}
