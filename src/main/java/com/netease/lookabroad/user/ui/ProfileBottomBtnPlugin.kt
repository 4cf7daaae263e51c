/*
 * Shows a bottom bar of chat, follow, unfollow and at buttons on another user's profile, both on
 * the profile page and in the live room dialog, and hides the bar when the profile is the
 * signed-in user's own. The init block watches the profile and toggles the bar, and onBound wires
 * tracking, the click handler and the observers once the layout is bound. The three view models
 * come from the host fragment, so they hold the profile, follow state and chat token shared with
 * other code on that host. A chat click asks for an IM token, and the token observer then routes
 * to the chat screen. Follow state flows from followViewModel.profileSource into activeFlag, and
 * changes to pendingFlag go out as a broadcast.
 */
package com.netease.lookabroad.user.ui

import android.content.Intent
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.track.BiLog as BILogView
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.privateMsg.fragment.PrivateMsgChatDetailFragment
import com.netease.lookabroad.privateMsg.meta.PrivateMsgJumpMeta
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.binding.LiveRoomControlBase
import com.netease.lookabroad.user.dialog.ConfirmDialog
import com.netease.lookabroad.user.login2.ProfileTracker
import com.netease.lookabroad.user.meta.UserRelation
import com.netease.lookabroad.user.vm.PersonalPageRequest
import com.netease.lookabroad.user.vm.ProfileImTokenViewModel
import com.netease.lookabroad.user.vm.ProfileRefreshEvent
import com.netease.lookabroad.user.vm.UserPageViewModel
import com.netease.lookabroad.user.vm.UserSettingsViewModel
import com.sankuai.waimai.router.core.UriRequest

/**
 * config picks the chat route, whether a liveId goes into follow requests, and whether the host
 * dialog is dismissed after opening chat.
 */
class ProfileBottomBtnPlugin(
    locator: ViewAttacher,
    val host: Fragment,
    private val config: ProfileTracker,
) : InflatingBindingPlugin<LiveRoomControlBase, UserRelation>(locator, host, 0, true) {

    override fun inflateLayout(): Int = LayoutIds.profileBottomBtn

    /**
     * Each view model is built lazily from ViewModelProvider(host), so it is created on first
     * access and scoped to the host fragment rather than to this plugin.
     */
    private val chatTokenViewModel: ProfileImTokenViewModel by lazy {
        ViewModelProvider(host).get(
            ProfileImTokenViewModel::class.java
        )
    }
    private val profileViewModel: UserPageViewModel by lazy {
        ViewModelProvider(host).get(
            UserPageViewModel::class.java
        )
    }
    private val followViewModel: UserSettingsViewModel by lazy {
        ViewModelProvider(host).get(
            UserSettingsViewModel::class.java
        )
    }

    init {
        // A null profile is ignored, so the bar keeps its current visibility until a real profile
        // arrives.
        profileViewModel.profileLiveData.observe(host) { profile ->
            profile ?: return@observe
            BiLog.logValues("ProfileBottomBtnPlugin#toggle", !profile.isMe(), "source", config.name)
            toggle(!profile.isMe(), null)
        }
    }

    /**
     * The when expression has no else branch, so any new ProfileTracker value needs its own branch
     * here before this compiles.
     */
    private fun generateJumpToChatPath(config: ProfileTracker): String {
        return when (config) {
            ProfileTracker.profile -> {
                "message/list/detail"
            }

            ProfileTracker.liveRoom -> {
                "message/popup/detail"
            }
        }
    }


    override fun onBound(binding: LiveRoomControlBase?) {
        super.onBound(binding)
        // With no binding there is nothing to wire, so tracking, click handling and observers are
        // all skipped.
        binding ?: return
        BILogView.bind(binding.unfollowButton).element("btn_unfollow").build().position(1).resourceType("spm")
            .resourceId("unfollow").param("target_ext", "unfollow")
        // The cid goes into both s_cid and target_ext, and it is "following" when
        // followViewModel.isActive is true and "unfollowing" otherwise.
        BILogView.bind(binding.chatButton).element("btn_chat").build().position(1).resourceType("user")
            .params { args ->
                val cid = if (followViewModel.isActive) {
                    "following"
                } else {
                    "unfollowing"
                }
                args.put("s_cid", cid)
                args.put("target_ext", cid)
            }
        // The userId is read once at bind time, so it is null if the profile has not loaded yet.
        BILogView.bind(binding.followButton).element("btn_follow").build().position(1).resourceType("user")
            .resourceId(profileViewModel.profileLiveData.value?.userId)
            .param("target_ext", profileViewModel.profileLiveData.value?.userId)
        BILogView.bind(binding.atButton).element("btn_at").build().resourceId("btn_at").resourceType("spm").position(1)
            .param("target_ext", "btn_at")
        binding.setConfig(config)
        // The binding's LiveData only updates the views while viewOwner() is active.
        binding.lifecycleOwner = viewOwner()

        binding.setFollowViewModel(followViewModel)
        // param is the profile passed to getImTokenLiveData on a chat click, and data is the
        // session id that is handed to the chat screen.
        chatTokenViewModel.getImTokenViewModel().observe2(viewOwner(), object : ResourceObserver<Profile, String>() {
            override fun onData(param: Profile, data: String) {
                BiLog.logValues(
                    "private msg chat token get sessionId",
                    data,
                    "source",
                    config.name
                )
                KRouter.route(
                    UriRequest(
                        host.requireContext(), RouteUris.buildPathUri(
                            generateJumpToChatPath(config)
                        )
                    ).putExtra(
                        "privateMsgJumpMeta", PrivateMsgJumpMeta(
                            sessionId = data,
                            userId = param.userId,
                            startDestination = PrivateMsgChatDetailFragment::class.java.name,
                            // Opened from the message tab avatar, not inside a live room
                            isMeAnchor = false,
                            curRoomNo = 0
                        ).also {
                            it.backAndFinish = true
                        }
                    )
                )
                // In the live room the profile sits in a dialog fragment, which is closed so the
                // chat screen is not left underneath it.
                if (config == ProfileTracker.liveRoom) {
                    (host as? CommonDialogFragment)?.dismiss()
                }
            }
        })

        followViewModel.profileSource.observe2(host) {
            if (it.isSuccess) {
                // Failed results leave activeFlag unchanged, and a successful null result counts
                // as not followed.
                followViewModel.activeFlag.value = it.data ?: false
            }
        }
        // Every exit path of this handler calls ClickTracker.onClickEnd, keeping it paired with
        // onClickStart.
        binding.setClickHandler {
            ClickTracker.onClickStart(it)
            val profile = profileViewModel.profileLiveData.value ?: run {
                ClickTracker.onClickEnd(it)
                return@setClickHandler
            }

            val context = it.context
            // When LiveRouter handles the live/userprofile uri and returns true, the click ends
            // here with no button action.
            if (LiveRouter.routeToUri(
                    context,
                    RouteUris.buildPathUri("live/userprofile").buildUpon()
                        .appendQueryParameter("userId", profileViewModel.profileLiveData.value?.userId)
                        .build()
                )
            ) {
                ClickTracker.onClickEnd(it)
                return@setClickHandler
            }

            // anchorId is always the profile's userId, and in the live room liveId is added from
            // profileViewModel.userId.
            val requestParam: MutableMap<String, Any> = mutableMapOf(
                "anchorId" to profile.userId
            )
            if (config == ProfileTracker.liveRoom) {
                requestParam["liveId"] = profileViewModel.userId
            }

            // Chat only requests the token here, and navigation happens later in the token
            // observer above.
            if (it.id == ViewResourceIds.chatButton || it.id == ViewResourceIds.chatIcon) {
                chatTokenViewModel.getImTokenLiveData(profile)
            } else if (it.id == ViewResourceIds.followButton) {
                followViewModel.follow(requestParam)
            } else if (it.id == ViewResourceIds.unfollowButton) {
                // Unfollow is sent only from the confirm dialog's click listener, so closing the
                // dialog sends nothing.
                ConfirmDialog(host.requireContext()).apply {
                    clickListener = View.OnClickListener {
                        followViewModel.unfollow(requestParam)
                    }
                }.show()
            } else if (it.id == ViewResourceIds.atButton) {
                // The profile is posted on the "chat_at" channel, and a dialog host is then
                // dismissed.
                ServiceLocator2.getService(IEventCenter::class.java).get("chat_at").post(profile)
                if (host is CommonDialogFragment) {
                    host.dismiss()
                }
            }
            ClickTracker.onClickEnd(it)
        }
        // With a non-sticky observer, only refresh events posted after this subscription re-query
        // the follow state.
        ServiceLocator.getService(IEventCenter::class.java).of(ProfileRefreshEvent::class.java)
            .refresh()
            .observeNoSticky(host) {
                toggleFollow()
            }

        followViewModel.pendingFlag.observe(viewOwner()) {
            // The broadcast is skipped while no profile is loaded, because no target id exists
            // yet.
            profileViewModel.profileLiveData.value?.userId?.let { pid ->
                sendFollowBroadcast(pid, it)
            }
        }
        // This runs the first query at bind time, and it does nothing if the profile has not
        // arrived.
        toggleFollow()
    }

    /**
     * Re-queries the follow status and reloads the user page for the current profile, and does
     * nothing when no profile is loaded.
     */
    private fun toggleFollow() {
        profileViewModel.profileLiveData.value?.let {
            followViewModel.profileSource.query(it.userId)
            profileViewModel.loadUserPage(PersonalPageRequest(it.userId, false))
        }
    }

    private fun sendFollowBroadcast(
        pid: String,
        it: Boolean
    ) {
        // Receivers of this action get the profile id in targetId and the pending follow state in
        // followed, sent through the application context.
        val intent = Intent("com.netease.play.action.follow_changed")
        intent.putExtra("targetId", pid)
        intent.putExtra("followed", it)
        AppContext.get().sendBroadcast(intent)
    }
}
