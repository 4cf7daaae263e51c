/*
 * Connects the live-room user panel header to its view models. On construction it installs one
 * click listener on the binding and subscribes to the popup profile result. Each result reports
 * exposure for three header views, sets the role tag beside the bio text, and passes the basic
 * user info to the user page view model. Clicks are dispatched by view id: they open the profile
 * page or the live room, show a popup menu chosen by role, or copy the anchor number. The
 * profile-page click reads the profile stored by that observer, so it does nothing until a result
 * has arrived.
 */
package com.netease.cloudmusic.live.demo.userpanel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.binding3.TagViewFactory
import com.netease.cloudmusic.live.demo.binding3.setStartDrawable
import com.netease.cloudmusic.live.demo.databinding.LiveRoomUserBinding
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.user.dialog.ProfileAnchorDialog
import com.netease.cloudmusic.live.demo.user.dialog.ProfileManagerDialog
import com.netease.cloudmusic.live.demo.user.dialog.ProfileViewerDialog
import com.netease.cloudmusic.live.demo.user.vm.RoomPopupInfo
import com.netease.cloudmusic.live.demo.user.vm.UserProfileViewModel
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.base.BindingPopupWindow
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.user.AccountStrings
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.vm.UserPageViewModel
import com.sankuai.waimai.router.core.UriRequest

class ProfileHeaderPresenter(private val host: Fragment, private val binding: LiveRoomUserBinding) {
    /**
     * Created lazily, on the first time a popup dialog is built; the same helper instance is
     * handed to every dialog this presenter creates.
     */
    private val dialogActions by lazy {
        AnchorProfileHelper(host)
    }
    /**
     * Fragment-scoped, so any other code that asks the same host's provider, such as the revenue
     * panel built with this fragment, gets this same instance.
     */
    private val userViewModel: UserProfileViewModel by lazy {
        ViewModelProvider(host).get(UserProfileViewModel::class.java)
    }
    /**
     * Activity-scoped, so the room state (anchor id, manager flags, live flag) is shared with
     * other fragments of the room activity.
     */
    private val roomViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(RoomDetailViewModel::class.java)
    }
    private val profileViewModel by lazy {
        ViewModelProvider(host).get(UserPageViewModel::class.java)
    }
    /**
     * A single listener serves every clickable view in the binding; onHeaderClick tells the views
     * apart by id.
     */
    private val clickListener = View.OnClickListener { view: View ->
        onHeaderClick(
            view
        )
    }

    init {
        binding.clickListener = clickListener
        // Observed with the host as lifecycle owner, so data is delivered only while the fragment
        // is active and the observer is dropped when it is destroyed.
        userViewModel.popupModel.mediator.observe(host, object : ResourceObserver<Profile, RoomPopupInfo>() {
            override fun onData(param: Profile, data: RoomPopupInfo) {
                // Exposure is reported again on every delivered result, not once per panel.
                trackButtonExposure(binding)
                updateUidBadge(param, data)
                // This stored value is what the profile-entry click later reads to build its
                // route.
                profileViewModel.setProfile(data.userBasicInfo)
            }
        })
    }

    private fun onHeaderClick(view: View) {
        // The start and end tracker calls bracket every branch; an id matched by no branch still
        // records both.
        ClickTracker.onClickStart(view)
        when (view.id) {
            ViewResourceIds.userProfileEntry -> {
                // 查看用户基础信息
                val userId = profileViewModel.profileLiveData.value
                if (userId != null) {
                    KRouter.route(
                        UriRequest(
                            host.requireActivity(), RouteUris.buildPathUri("live/userprofile")
                                .buildUpon().appendQueryParameter("userId", userId.userId)
                                .build()
                        )
                    )
                }
            }
            ViewResourceIds.moreEntry -> {
                // 弹出管理还是弹出非管理的面板
                val dialog = createProfileDialog()
                // A new dialog is built on each click, so the current room roles are read every
                // time, and it is anchored below the clicked view.
                dialog.showAsDropDown(view)
            }

            ViewResourceIds.liveEntry -> {
                // 跳到房间页
                KRouter.route(
                    UriRequest(
                        host.requireContext(),
                        RouteUris.buildPathUri("viewer").buildUpon()
                            .appendQueryParameter("id", userViewModel.anchorNo.toString())
                            .build()
                    )
                )
            }

            ViewResourceIds.anchorNoLabel, ViewResourceIds.anchorNoCopy -> {
                // The safe cast and the nullable context mean that nothing is copied when the
                // fragment is detached, yet the success toast below is still shown.
                val clipboardManager: ClipboardManager? =
                    host.context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                clipboardManager?.setPrimaryClip(
                    ClipData.newPlainText(
                        "anchorNo",
                        userViewModel.anchorNo?.toString()
                    )
                )
                ToastUtils.show(AccountStrings.copySuccess)
            }
        }
        ClickTracker.onClickEnd(view)
    }

    private fun createProfileDialog(): BindingPopupWindow<*> {
        // The live flag wins over the manager check. Example: a room manager opening an ordinary
        // viewer gets the manager dialog, but opening the anchor or another manager gets the
        // viewer dialog.
        return if (roomViewModel.isEnterLiveFlagged) {
            ProfileAnchorDialog(
                host.requireContext(),
                host,
                dialogActions
            )
        } else if (roomViewModel.isManager) {
            if (roomViewModel.anchorUserId == userViewModel.userId || userViewModel.isManager) {
                ProfileViewerDialog(
                    host.requireContext(),
                    host,
                    dialogActions
                )
            } else {
                ProfileManagerDialog(
                    host.requireContext(),
                    host,
                    dialogActions
                )
            }
        } else {
            ProfileViewerDialog(
                host.requireContext(),
                host,
                dialogActions
            )
        }
    }


    /**
     * Registers exposure for three views, with positions 1 to 3; the level icon uses fixed
     * resource values, while the follow button and avatar use the viewed user's id.
     */
    private fun trackButtonExposure(binding: LiveRoomUserBinding) {
        BiLog.apply {
            this.of(binding.profileHeader.levelIcon)
                .elementId("btn_more_item")
                .trackExposure()
                .position(1)
                .resourceId("btn_more_item")
                .resourceType("spm")
                .extra("target_ext", "btn_more_item")
            this.of(binding.followButton)
                .elementId("btn_live")
                .trackExposure()
                .position(2)
                .resourceId(userViewModel.userId)
                .resourceType("user")
                .extra("target_ext", userViewModel.userId)
            this.of(binding.profileHeader.avatar)
                .elementId("cell_avatar_pic")
                .trackExposure()
                .position(3)
                .resourceId(userViewModel.userId)
                .resourceType("user")
                .extra("target_ext", userViewModel.userId)
        }
    }

    private fun updateUidBadge(profile: Profile, info: RoomPopupInfo) {
        // The anchor check comes first, so a profile that is the anchor and is also flagged as a
        // manager gets the anchor tag.
        val resId = when {
            roomViewModel.anchorUserId == profile.userId -> {
                AccountStrings.anchorTag
            }
            info.manager -> {
                AccountStrings.managerTag
            }
            else -> {
                null
            }
        }
        // With no role, the padding is reset to 0 and no new drawable is set.
        if (resId == null) {
            binding.profileHeader.bioText.compoundDrawablePadding = 0
            return
        }
        val content = host.getString(resId)
        val tagView = TagViewFactory.createTag(content)

        // Leaves a 4dp gap between the tag drawable and the bio text.
        binding.profileHeader.bioText.compoundDrawablePadding = dipToPixels(4)
        binding.profileHeader.bioText.setStartDrawable(tagView)
    }
}
