/*
 * Handles clicks on a live room's user profile panel: reporting a user, adding or removing roles,
 * and opening the admin and mute list pages. onClick reads the viewed user's profile from a
 * fragment-scoped view model and the anchor's data from an activity-scoped room view model. It
 * then sends the click to reporting, to role modification or deletion, or to an H5 page. Role
 * changes go through UserModifyViewModel, whose modify and delete results are watched by two toast
 * observers registered in init. Those observers stay registered until release removes them.
 */
package com.netease.cloudmusic.live.demo.userpanel

import android.net.Uri
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bottom.DialogLauncher
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.IdRes
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.screenshot.LiveGiftViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.user.vm.UserProfileViewModel
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.privateMsg.fragment.appendQueryParams
import com.netease.lookabroad.user.dialog.OptionDialog
import com.netease.lookabroad.user.dialog.ReportAnchorDialog
import com.netease.lookabroad.user.dialog.ReportUserDialog
import com.netease.lookabroad.user.vm.ProfileBottomBtnViewModel
import com.netease.lookabroad.user.vm.ProfileRole
import com.netease.lookabroad.user.vm.UserModifyRequest
import com.netease.lookabroad.user.vm.UserModifyViewModel
import com.netease.lookabroad.user.vm.UserPageViewModel
import com.netease.lookabroad.user.vm.ReportUserRequest
import com.sankuai.waimai.router.core.UriRequest

class AnchorProfileHelper(private val host: Fragment) {
    val userProfileViewModel by lazy { ViewModelProvider(host).get(UserProfileViewModel::class.java) }
    private val bottomBtnViewModel by lazy { ViewModelProvider(host).get(ProfileBottomBtnViewModel::class.java) }
    private val modifyViewModel by lazy { ViewModelProvider(host).get(UserModifyViewModel::class.java) }
    /**
     * Scoped to the activity rather than the fragment, so anchor and live data come from the room
     * screen's shared instance. requireActivity throws if the host is detached when this is first
     * read.
     */
    private val anchorViewModel by lazy { ViewModelProvider(host.requireActivity()).get(RoomDetailViewModel::class.java) }
    private val userPageViewModel by lazy { ViewModelProvider(host).get(UserPageViewModel::class.java) }
    private val giftViewModel by lazy { ViewModelProvider(host.requireActivity()).get(LiveGiftViewModel::class.java) }
    val clickListener = View.OnClickListener { view ->
        onClick(view)
    }

    private val managerObserver = ManagerToastObserver()
    private val muteObserver = MuteToastObserver()

    /**
     * This reads modifyViewModel, so constructing the helper creates that view model at once.
     * observeForever ignores the host's lifecycle, so results keep reaching the observers until
     * release runs.
     */
    init {
        modifyViewModel.modifyModel.mediator.observeForever(managerObserver)
        modifyViewModel.deleteModel.mediator.observeForever(muteObserver)
    }

    /**
     * Every exit path pairs ClickTracker.begin with end. Without a loaded user profile nothing
     * happens. Report is checked before anchorProfile, so reporting works even when anchorProfile
     * is null, while role and list buttons need both profiles.
     */
    private fun onClick(view: View) {
        ClickTracker.begin(view)
        val userProfile = userPageViewModel.profileLiveData.value
        if (userProfile == null) {
            ClickTracker.end(view)
            return
        }
        if (view.id == IdRes.report) {
            // When openLiveViewer returns true, no report dialog is shown for this click.
            if (LiveRouter.openLiveViewer(view.context, anchorViewModel.resolvedLiveRoomNo)) {
                ClickTracker.end(view)
                return
            }
            // Reporting the anchor opens the anchor dialog with the live id; reporting any other
            // user opens the plain user dialog.
            if (userProfile.userId == anchorViewModel.anchorUserId) {
                showAnchorReport(userProfile.userId, anchorViewModel.liveId)
            } else {
                showUserReport(userProfile.userId)
            }

            ClickTracker.end(view)
            return
        }
        val anchorProfile = anchorViewModel.anchorProfile
        if (anchorProfile == null) {
            ClickTracker.end(view)
            return
        }

        // Each helper returns true when it claimed the view id, so at most one of them acts per
        // click. Only ids that neither claims fall through to the list pages below.
        if (modifyRole(view, userProfile, anchorProfile)) {
            ClickTracker.end(view)
            return
        }
        if (deleteRole(view, userProfile, anchorProfile)) {
            ClickTracker.end(view)
            return
        }
        when (view.id) {
            IdRes.adminList -> {
                KRouter.route(UriRequest(host.requireContext(), buildH5Url("anchorCenter_adminList", anchorProfile.userId)))
            }
            IdRes.muteList -> {
                KRouter.route(UriRequest(host.requireContext(), buildH5Url("anchorCenter_muteList", anchorProfile.userId)))
            }
        }

        ClickTracker.end(view)
    }

    /**
     * Maps the clicked id to a role to add and returns true only for setManager, mute and block.
     * adminList and muteList map to null like any unknown id, so they return false and reach the
     * when in onClick.
     */
    private fun modifyRole(view: View, userProfile: Profile, anchorProfile: Profile): Boolean {
        val modifyUserRole = when (view.id) {
            IdRes.setManager -> ProfileRole.Manager
            IdRes.mute -> ProfileRole.Mute
            IdRes.block -> ProfileRole.Block
            IdRes.adminList -> null
            IdRes.muteList -> null
            else -> null
        }
        if (modifyUserRole == ProfileRole.Block) {
            // Blocking is only applied after the user confirms in the dialog
            val dialog = OptionDialog(host.requireContext())
            // The request captures this click's profiles, so a confirmation made later still
            // targets the same user and anchor.
            dialog.callback = {
                modifyViewModel.modify(UserModifyRequest(modifyUserRole, userProfile, anchorProfile))
            }
            dialog.show()
        } else if (modifyUserRole != null) {
            modifyViewModel.modify(UserModifyRequest(modifyUserRole, userProfile, anchorProfile))
        }
        // Block returns true as soon as the dialog is shown, so onClick stops here whether or not
        // the user confirms.
        return modifyUserRole != null
    }

    /**
     * Maps cancel ids to the role to remove; for example, cancelMute gives Mute. It sends a delete
     * request whose result reaches MuteToastObserver.
     */
    private fun deleteRole(view: View, userProfile: Profile, anchorProfile: Profile): Boolean {
        val deleteUserRole = when (view.id) {
            IdRes.cancelMute -> ProfileRole.Mute
            IdRes.cancelManager -> ProfileRole.Manager
            else -> null
        }
        deleteUserRole?.let { modifyViewModel.delete(UserModifyRequest(it, userProfile, anchorProfile)) }
        return deleteUserRole != null
    }


    /**
     * buildUpon starts from the parsed URI, so existing query parameters are kept. A resolved URL
     * with no query gains anchorId followed by the anchor's id.
     */
    private fun buildH5Url(page: String, anchorUserId: String): String {
        val url = HostConfig.resolveUrl(page)
        return Uri.parse(url).buildUpon().appendQueryParameter("anchorId", anchorUserId).build().toString()
    }

    private fun showAnchorReport(userId: String, liveId: Long) {
        // Does nothing if the fragment has no activity.
        host.activity?.let {
            DialogLauncher.show(it, ReportAnchorDialog::class.java, null, false) { dialog ->
                dialog?.let { dialog ->
                    dialog.clickListener = View.OnClickListener { view ->
                        ClickTracker.begin(view)
                        // A screenshot of the whole window is captured only when canReport accepts
                        // the type. The security report page is still opened for every click in
                        // the dialog.
                        val reportType = dialog.getReportType(view)
                        if (dialog.canReport(reportType)) {
                            host.activity?.window?.decorView?.let {
                                giftViewModel.captureScreenShot(it)
                            }

                        }
                        // The query carries the reported user, the report type, the live id and a
                        // fixed pageType of anchor.
                        KRouter.route(UriRequest(host.requireContext(), HostConfig.resolveUrl("security_report").appendQueryParams(mapOf(
                            "userId" to userId,
                            "reportType" to reportType,
                            "liveId" to liveId,
                            "pageType" to "anchor",
                        ))))
                        ClickTracker.end(view)
                    }
                }
            }
        }
    }

    private fun showUserReport(userId: String) {
        host.activity?.let {
            DialogLauncher.show(it, ReportUserDialog::class.java, null, false) { dialog ->
                dialog?.let { dialog ->
                    dialog.clickListener = View.OnClickListener { view ->
                        onReportUserClick(view, userId)
                    }
                }
            }
        }
    }

    /**
     * Only the two report options send a request, with types 2 and 3. Any other id ends tracking
     * and returns without reporting.
     */
    private fun onReportUserClick(view: View, userId: String) {
        ClickTracker.begin(view)
        val reportType = when (view.id) {
            IdRes.reportOptionFirst -> 2
            IdRes.reportOptionSecond -> 3
            else -> {
                ClickTracker.end(view)
                return
            }
        }
        // The live id is read when the option is clicked, not when the dialog was opened.
        val liveId = anchorViewModel.liveId
        bottomBtnViewModel.reportUser(ReportUserRequest(userId, liveId, reportType))
        ClickTracker.end(view)
    }

    /**
     * Without this call, both observeForever registrations keep the observers and their toasts
     * alive after the host is gone.
     */
    fun release() {
        modifyViewModel.modifyModel.mediator.removeObserver(managerObserver)
        modifyViewModel.deleteModel.mediator.removeObserver(muteObserver)
    }

    /**
     * Receives results of modify requests. It shows a toast only when data is true, choosing the
     * message by role, so a false result shows nothing.
     */
    class ManagerToastObserver : ResourceObserver<UserModifyRequest, Boolean>() {
        override fun onData(param: UserModifyRequest, data: Boolean) {
            showToast(param, data)
        }

        private fun showToast(param: UserModifyRequest, data: Boolean) {
            if (data) {
                when (param.type) {
                    ProfileRole.Manager -> {
                        ToastHelper.show(ResIds.managerSetSuccess)
                    }
                    ProfileRole.Mute -> {
                        ToastHelper.show(ResIds.muteSuccess)
                    }
                    ProfileRole.Block -> {
                        ToastHelper.show(ResIds.blockSuccess)
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * Receives results of delete requests. Only manager and mute removals have a success message;
     * other roles and false results show nothing.
     */
    class MuteToastObserver : ResourceObserver<UserModifyRequest, Boolean>() {
        override fun onData(param: UserModifyRequest, data: Boolean) {
            showToast(param, data)
        }

        private fun showToast(param: UserModifyRequest, data: Boolean) {
            if (data) {
                when (param.type) {
                    ProfileRole.Manager -> {
                        ToastHelper.show(ResIds.managerRemovedSuccess)
                    }
                    ProfileRole.Mute -> {
                        ToastHelper.show(ResIds.muteRemovedSuccess)
                    }
                    else -> {}
                }
            }
        }
    }

}
