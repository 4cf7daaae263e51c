/*
 * Handles taps on a profile's unblock action. Unless the live router takes the tap, it logs the
 * event and asks the relation model to delete the signed-in user's block on the viewed user.
 */
package com.netease.lookabroad.user.fragment

import android.view.View
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.user.vm.ProfileRole
import com.netease.lookabroad.user.vm.UserModifyRequest

internal class UnblockClickListener(private val fragment: ProfileInnerFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        // A true result means the router handled the tap, so the block stays.
        if (LiveRouter.routeToUri(v.context, RouteUris.buildPathUri("live/userprofile").buildUpon().appendQueryParameter("userId", fragment.profileModel.profileLiveData.value?.userId).build())) {
            return
        }
        BiLog.logValues("blockReportDialog", "unBlock")
        // No confirmation dialog is shown here. The request has the same type, target and owner as
        // the block request, so it names the same relation.
        fragment.relationModel.delete(
            UserModifyRequest(
                type = ProfileRole.Block,
                target = Profile.fromUserId(fragment.profileModel.profileLiveData.value?.userId ?: ""),
                to = Profile.fromUserId(Session2.currentUserId())
            )
        )

    }
}
