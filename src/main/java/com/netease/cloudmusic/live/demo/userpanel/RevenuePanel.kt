/*
 * Fills the user panel's list from the same popup profile result and handles clicks inside the
 * revenue row. Each result is converted into about and revenue items, which are submitted to a
 * multi-type adapter, and then the revenue info's red-dot flag is cleared. Fans and follow clicks
 * first try to open the live viewer for the resolved room number and route to the follow list page
 * only when that call returns false. Income and outcome clicks show a price toast.
 */
package com.netease.cloudmusic.live.demo.userpanel

import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.adapter.MultiTypeAdapter
import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.live.demo.databinding.LiveRoomUserBinding
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.user.vm.RoomPopupInfo
import com.netease.cloudmusic.live.demo.user.vm.UserProfileViewModel
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.adapter.AboutSimpleViewHolder
import com.netease.lookabroad.user.adapter.RevenueViewHolder
import com.netease.lookabroad.user.fragment.appendProfileParams
import com.netease.lookabroad.user.meta.AboutMeta
import com.netease.lookabroad.user.meta.RevenueMeta
import com.sankuai.waimai.router.core.UriRequest

class RevenuePanel(private val host: Fragment, private val binding: LiveRoomUserBinding) {

    private val userViewModel: UserProfileViewModel by lazy {
        ViewModelProvider(host).get(UserProfileViewModel::class.java)
    }
    private val roomViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(RoomDetailViewModel::class.java)
    }
    /**
     * Each meta class is mapped to its view holder class; click handlers are attached only to the
     * revenue row's binder.
     */
    private val adapter by lazy {
        MultiTypeAdapter<AbsModel>().apply {
            register(AboutMeta::class.java) {
                AboutSimpleViewHolder::class.java
            }
            register(RevenueMeta::class.java) {
                RevenueViewHolder::class.java
            }
            // Listeners are keyed by view id inside the revenue row; an id that is not in that
            // layout gets no handler.
            binderFor(RevenueMeta::class.java)
                .setOnItemClick(ViewResourceIds.fansEntry, this@RevenuePanel::openFansList)
                .setOnItemClick(ViewResourceIds.followEntry, this@RevenuePanel::openFollowList)
                .setOnItemClick(ViewResourceIds.outcomeEntry, this@RevenuePanel::showOutcomeToast)
                .setOnItemClick(ViewResourceIds.incomeEntry, this@RevenuePanel::showIncomeToast)
        }
    }

    init {
        userViewModel.popupModel.mediator.observe(host, object : ResourceObserver<Profile, RoomPopupInfo>() {
            override fun onData(param: Profile, data: RoomPopupInfo) {
                adapter.submitList(data.toSimProfileListMeta())
                // Cleared only after submitList has run, and skipped when the result has no
                // revenue info.
                data.revenueInfo?.showRedDot = false
            }
        })
        // Reading the adapter here builds the lazy instance during construction, so the list is
        // attached before any result is shown.
        binding.recyclerView.adapter = adapter
    }

    private fun openFansList(
        view: View,
        pos: Int,
        data: RevenueMeta
    ) {
        var uri = Uri.parse(HostConfig.resolveUrl("follow_list"))
        // The last argument is 0 here and 1 in openFollowList; it is the only difference between
        // the two handlers.
        uri = uri.appendProfileParams(data.profile, data.userRelation?.fans, data.userRelation?.followed, 0)
        // The follow list route is used only when openLiveViewer returns false for the room
        // number.
        if (!LiveRouter.openLiveViewer(host.requireContext(), roomViewModel.resolvedLiveRoomNo)) {
            KRouter.route(UriRequest(host.requireContext(), uri))
        }
    }

    private fun openFollowList(
        view: View,
        pos: Int,
        data: RevenueMeta
    ) {
        var uri = Uri.parse(HostConfig.resolveUrl("follow_list"))
        uri = uri.appendProfileParams(data.profile, data.userRelation?.fans, data.userRelation?.followed, 1)
        if (!LiveRouter.openLiveViewer(host.requireContext(), roomViewModel.resolvedLiveRoomNo)) {
            KRouter.route(UriRequest(host.requireContext(), uri))
        }
    }

    private fun showOutcomeToast(
        view: View,
        pos: Int,
        data: RevenueMeta
    ) {
        // Shows 0.0 when the row has no revenue info.
        ToastHelper.showPriceToast(
            view.context,
            data.revenueInfo?.getOutcomeInt() ?: 0.0
        )
    }

    private fun showIncomeToast(
        view: View,
        pos: Int,
        data: RevenueMeta
    ) {
        ToastHelper.showPriceToast(
            view.context,
            data.revenueInfo?.getIncomeInt() ?: 0.0
        )
    }

}
