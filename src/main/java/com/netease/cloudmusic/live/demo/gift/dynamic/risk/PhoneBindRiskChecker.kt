/*
 * Opens the phone-binding popup route when a gift animation or gift slot item belongs to the
 * current user. Both checks do nothing when the host has no activity or its activity is finishing.
 * Both send the same route request, which says whether the profile has a cell phone and defaults
 * to false.
 */
package com.netease.cloudmusic.live.demo.gift.dynamic.risk

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.live.demo.gift.dynamic.DynamicGift
import com.netease.cloudmusic.live.demo.gift.slot.widget.GiftMessageSlotItem
import com.netease.cloudmusic.live.demo.userinfo.UserBasicInfoViewModel
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.play.gift.queue.GiftMeta
import com.netease.play.gift.queue.dynamic.DynamicAnim
import com.sankuai.waimai.router.core.UriRequest

class PhoneBindRiskChecker(val host: Fragment) {
    /**
     * The view model is scoped to the host activity and fetched on first use, so the fragment must
     * be attached at that point.
     */
    private val lazyViewModel = lazy {
        ViewModelProvider(host.requireActivity()).get(UserBasicInfoViewModel::class.java)
    }

    private val viewModel by lazyViewModel

    fun checkPhoneBind(dynamic: DynamicAnim<out AbsMessage>) {
        // A null activity compares unequal to false, so a detached fragment also returns here.
        if (host.activity?.isFinishing != false) {
            return
        }

        if (dynamic is DynamicGift && dynamic.userId == Session2.currentUserId()) {
            val request = UriRequest(host.requireContext(), RouteUris.buildPathUri("account/popup/phonebind"))
            request.putField("type_risk", 1)
            request.putField("param_has_cell_phone", viewModel.profile?.hasCellPhone ?: false)

            KRouter.route(request)
        }
    }

    fun checkRiskPopup(meta: GiftMeta?) {
        if (host.activity?.isFinishing != false) {
            return
        }

        // Only slot items of type 102 sent by the current user qualify. Any other meta, including
        // null, does nothing.
        if (meta is GiftMessageSlotItem
            && meta.type == 102
            && meta.user.userId == Session2.currentUserId()
        ) {
            val request = UriRequest(host.requireContext(), RouteUris.buildPathUri("account/popup/phonebind"))
            request.putField("type_risk", 1)
            request.putField("param_has_cell_phone", viewModel.profile?.hasCellPhone ?: false)

            KRouter.route(request)
        }
    }
}
