/*
 * Handles taps on a profile's report action. Unless the live router takes the tap, it logs the
 * event and asks the page model to report the viewed user with report type 2.
 */
package com.netease.lookabroad.user.fragment

import android.view.View
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.user.vm.ReportUserRequest

internal class ReportClickListener(private val fragment: ProfileInnerFragment) : (View) -> Unit {
    override fun invoke(v: View) {
        // A true result means the router handled the tap, so nothing is reported.
        if (LiveRouter.routeToUri(v.context, RouteUris.buildPathUri("live/userprofile").buildUpon().appendQueryParameter("userId", fragment.profileModel.profileLiveData.value?.userId).build())) {
            return
        }
        BiLog.logValues("blockReportDialog", "onReport")
        fragment.pageModel.reportUser(ReportUserRequest(fragment.profileModel.profile?.userId ?: "", reportType = 2))
    }
}
