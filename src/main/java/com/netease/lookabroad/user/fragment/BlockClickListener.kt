/*
 * Handles taps on a profile's block action. The tap is first offered to the live router; if the
 * router does not take it, the tap is logged and a confirmation dialog is shown. Confirming asks
 * the fragment's relation model to record that the signed-in user blocks the viewed user.
 */
package com.netease.lookabroad.user.fragment

import android.view.View
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.user.dialog.SimpleOptionDialog
import com.netease.lookabroad.user.vm.ProfileRole
import com.netease.lookabroad.user.vm.UserModifyRequest

internal class BlockClickListener(private val fragment: ProfileInnerFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        // A true result means the router handled the tap, so no dialog is shown.
        if (LiveRouter.routeToUri(v.context, RouteUris.buildPathUri("live/userprofile").buildUpon().appendQueryParameter("userId", fragment.profileModel.profileLiveData.value?.userId).build())) {
            return
        }
        BiLog.logValues("blockReportDialog", "onBlock")
        // The dialog is built once and kept on the fragment for later taps. Its callback reads the
        // user id at confirm time, not at build time.
        if (fragment.profileDialog == null) {
            fragment.profileDialog = SimpleOptionDialog(fragment.requireContext()).apply {
                callback = {
                    fragment.relationModel.modify(
                        UserModifyRequest(
                            type = ProfileRole.Block,
                            target = Profile.fromUserId(fragment.profileModel.profileLiveData.value?.userId ?: ""),
                            to = Profile.fromUserId(Session2.currentUserId())
                        )
                    )
                }
            }
        }
        fragment.profileDialog?.show()
    }
}
