/*
 * Drives the action row of a user's profile card shown inside a live room. It styles the buttons,
 * attaches analytics tags, and sends clicks to chat, follow, @-mention, invite, kick and stop-mic
 * flows. Room and RTC ViewModels are shared through the host activity, while profile, settings and
 * IM-token ViewModels belong to the host fragment. The init block wires observers first; onBound
 * then sets the binding variables and starts a follow-state sync. A query result fills activeFlag,
 * each pendingFlag change goes out as a broadcast, and refresh events re-run the query.
 */
package com.netease.cloudmusic.live.demo.micmanage

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.map
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.live.demo.ColorRes2
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.binding3.getAnchorId
import com.netease.cloudmusic.live.demo.binding3.getCurrentUserId
import com.netease.cloudmusic.live.demo.binding3.getRoomId
import com.netease.cloudmusic.live.demo.binding3.getViewerCount
import com.netease.cloudmusic.live.demo.binding3.isCurrentUser
import com.netease.cloudmusic.live.demo.databinding.UserOnMicBinding
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.rtc.LiveRtcViewModel
import com.netease.cloudmusic.live.demo.rtc.RtcViewModel
import com.netease.cloudmusic.live.demo.user.meta.UserOnMicMeta
import com.netease.cloudmusic.shape.Corner
import com.netease.cloudmusic.shape.Solid
import com.netease.cloudmusic.shape.Stroke
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.cloudmusic.utils.NetworkUtils
import com.netease.cloudmusic.utils.StateDrawableUtils
import com.netease.cloudmusic.utils.dipToPixelsFloat
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.privateMsg.fragment.PrivateMsgChatDetailFragment
import com.netease.lookabroad.privateMsg.meta.PrivateMsgJumpMeta
import com.netease.lookabroad.user.meta.UserRelation
import com.netease.lookabroad.user.vm.PersonalPageRequest
import com.netease.lookabroad.user.vm.ProfileImTokenViewModel
import com.netease.lookabroad.user.vm.ProfileRefreshEvent
import com.netease.lookabroad.user.vm.UserPageViewModel
import com.netease.lookabroad.user.vm.UserSettingsViewModel
import com.sankuai.waimai.router.core.UriRequest

/**
 * 用户详情卡片内使用的 Plugin
 */
class UserCardPlugin(
    locator: ViewAttacher,
    val host: Fragment
) : InflatingBindingPlugin<UserOnMicBinding, UserRelation>(locator, host, 0L, true){

    /**
     * Activity-scoped, so the mic seat map is the same instance the room screen uses. Being lazy,
     * requireActivity is only called on first use and throws if the host is detached by then.
     */
    private val rtcViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(RtcViewModel::class.java)
    }

    private val liveRtcViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(LiveRtcViewModel::class.java)
    }

    private val roomDetailViewModel by lazy {
        ViewModelProvider(host.requireActivity()).get(RoomDetailViewModel::class.java)
    }

    /**
     * Fragment-scoped, so the token request and its result live and die with this card's host.
     */
    private val profileImTokenViewModel by lazy {
        ViewModelProvider(host).get(ProfileImTokenViewModel::class.java)
    }

    private val userPageViewModel by lazy {
        ViewModelProvider(host).get(UserPageViewModel::class.java)
    }

    private val userSettingsViewModel by lazy {
        ViewModelProvider(host).get(UserSettingsViewModel::class.java)
    }

    /**
     * 资料用户是否在麦上
     */
    private val onMicLiveData by lazy<LiveData<Boolean>> {
        // This is true while any mic seat holds the profile's userId; with no profile loaded no
        // seat matches.
        rtcViewModel.userMap.map {
            // Example: with seats {1 -> user 42, 2 -> user 7} and a profile userId matching 7,
            // this maps to true. Any change to userMap re-runs the check.
            it.entries.any { entry -> entry.value.id == userPageViewModel.profile?.userId }
        }
    }

    /**
     * 踢人菜单帮助类
     */
    private val menuHelper by lazy {
        // Built only on the first stop-mic or kick click.
        RtcKickHelper(host)
    }

    /**
     * One listener serves every button; onButtonClick tells them apart by view id.
     */
    private val clickListener = View.OnClickListener { v ->
        onButtonClick(v)
    }

    init {
        // Copies the loaded follow flag into activeFlag; a missing result or missing data counts
        // as not following.
        userSettingsViewModel.profileSource.observe2(host, object : ResourceObserver<String, Boolean>() {
            override fun onSuccess(data: StatusResult<String, Boolean>?) {
                userSettingsViewModel.activeFlag.value = data?.data ?: false
            }
        })
        userPageViewModel.profileLiveData.observe(host){
            // Ignores null emissions so the row keeps its current visibility until a profile
            // arrives.
            it?: return@observe
            // The row is toggled off when the profile is the viewer's own, since chat, follow and
            // kick make no sense on oneself.
            toggle(!it.isMe(), null)
        }

        // Fires after the chat button calls getImTokenLiveData, delivering the profile that was
        // asked for together with its token.
        profileImTokenViewModel.getImTokenViewModel().observe2(pluginLifecycleOwner(), object : ResourceObserver<Profile, String>() {
            override fun onData(param: Profile, data: String) {
                //进入会话
                val request = UriRequest(host.requireContext(), RouteUris.buildPathUri("message/popup/detail"))
                // If the host has lost its context, anchor and room fall back to 0 and the viewer
                // count falls back to 2.
                val jumpMeta = PrivateMsgJumpMeta(data,
                        param.userId,
                        PrivateMsgChatDetailFragment::class.java.name,
                        host.getContext()?.isCurrentUser()==true,
                        host.getContext()?.getAnchorId() ?:0,
                        host.getContext()?.getCurrentUserId(),
                        host.getContext()?.getRoomId()?:0,
                        host.getContext()?.getViewerCount()?:2)
                jumpMeta.backAndFinish = true
                request.putExtra("privateMsgJumpMeta", jumpMeta)
                KRouter.route(request)
                // The card is closed after routing only when it is hosted in a
                // CommonDialogFragment.
                if (host is CommonDialogFragment){
                    host.dismiss()
                }

            }
        })
    }

    override fun inflateLayout() = LayoutIds.user_on_mic

    /**
     * A null binding returns before super.onBound, so nothing gets bound.
     */
    override fun onBound(binding: UserOnMicBinding?) {

        binding ?: return
        super.onBound(binding)
        // the follow and on-mic states are LiveData: bound only while the binding observes them
        binding.lifecycleOwner = pluginLifecycleOwner()
        // Styles and analytics tags are set up before the binding variables are assigned, so the
        // data binding sees views that are already styled.
        applyButtonStyles(binding)
        trackButtons(binding)
        binding.vm = userSettingsViewModel
        binding.clickListener = clickListener
        binding.roomDetail = roomDetailViewModel
        binding.userOnMicMeta = UserOnMicMeta(onMicLiveData)

        // 资料刷新时重新同步关注状态
        ServiceLocator.getService(IEventCenter::class.java)
                .of(ProfileRefreshEvent::class.java).refresh()
                .observeNoSticky(host) {
                    onFollowChangedRefresh(it)
                }

        // Every change in pendingFlag is broadcast as a follow change, but only once a profile is
        // loaded.
        userSettingsViewModel.pendingFlag.observe(pluginLifecycleOwner()){
            onFollowStateChanged(it)
        }

        // 获取最新的关注状态
        syncFollowState()
    }


    /**
     * Every exit path, including early returns, calls onClickEnd to match the onClickStart above.
     */
    private fun onButtonClick(v: View) {
        ClickTracker.onClickStart(v)
        val profile = userPageViewModel.profileLiveData.value?: run {
            ClickTracker.onClickEnd(v)
            return
        }
        // If LiveRouter handles the room number and returns true, the click is taken over and no
        // button action runs.
        if (LiveRouter.openLiveViewer(v.context, roomDetailViewModel.resolvedLiveRoomNo)) {
            ClickTracker.onClickEnd(v)
            return
        }
        // Only follow uses this map: anchorId is the profile's userId and liveId is the page's
        // userId.
        val map = mutableMapOf<String, Any>()
        map["anchorId"] = profile.userId
        map["liveId"] = userPageViewModel.userId

        when (v.id) {
            IdRes2.btn_chat, IdRes2.btn_chat_icon -> { // 私信
                // Sends no message itself; the init observer opens the chat once the token
                // arrives.
                profileImTokenViewModel.getImTokenLiveData(profile)
            }
            IdRes2.btn_follow -> { // 关注
                userSettingsViewModel.follow(map)
            }
            IdRes2.btn_stop_mic -> { // 下麦
                menuHelper.showStopDialog()
            }
            IdRes2.btn_at -> { // @
                // Posts the profile on the "chat_at" channel for the chat input to pick up.
                ServiceLocator.getService(IEventCenter::class.java).get("chat_at").post(profile)
                if (host is CommonDialogFragment){
                    host.dismiss()
                }
            }
            IdRes2.btn_invite -> { // 邀请上麦
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastHelper.show(ResIds.network_unavailable, true)
                    ClickTracker.onClickEnd(v)
                    return
                }
                if (!liveRtcViewModel.isRoomReady()) {
                    ToastHelper.toast(ResIds.room_not_ready)
                    ClickTracker.onClickEnd(v)
                    return
                }
                // A userId that does not parse falls back to 0L. For example, "123" sends 123 and
                // "abc" sends 0.
                liveRtcViewModel.notifyRoom(profile.userId.toLongOrNull() ?: 0L)
            }
            IdRes2.btn_kick -> { // 踢下麦
                if (!NetworkUtils.isNetworkConnected()) {
                    ToastHelper.show(ResIds.network_unavailable, true)
                    ClickTracker.onClickEnd(v)
                    return
                }

                menuHelper.showKickConfirmDialog()
            }
        }

        ClickTracker.onClickEnd(v)
    }

    private fun applyButtonStyles(binding: UserOnMicBinding) {
        // The room's isEnterLiveFlagged decides whether the mic and follow containers get the
        // solid background with enter_live_text, or the gradient with button_main text.
        val selectedBg = if (roomDetailViewModel.isEnterLiveFlagged) {
            createSelectedBackground()
        } else {
            createNormalBackground()
        }
        val selectedTextColor = if (roomDetailViewModel.isEnterLiveFlagged) {
            ContextCompat.getColor(host.requireContext(), ColorRes2.enter_live_text)
        } else {
            ContextCompat.getColor(host.requireContext(), ColorRes2.button_main)
        }
        val selectedTextColorList = ColorStateList.valueOf(selectedTextColor)
        binding.micContainer.background = selectedBg
        binding.muteIcon.imageTintList = selectedTextColorList
        binding.muteLabel.setTextColor(selectedTextColor)

        binding.followContainer.background = selectedBg
        binding.micIcon.imageTintList = selectedTextColorList
        binding.micLabel.setTextColor(selectedTextColor)

        // The more and invite containers always get the gradient with white icons and labels,
        // whatever the flag is.
        binding.moreContainer.background = createNormalBackground()
        binding.inviteContainer.background = createNormalBackground()
        binding.kickIcon.imageTintList = ColorStateList.valueOf(Color.WHITE)
        binding.inviteIcon.imageTintList = ColorStateList.valueOf(Color.WHITE)
        binding.kickLabel.setTextColor(Color.WHITE)
        binding.inviteLabel.setTextColor(Color.WHITE)

    }

    /**
     * Most tags read target ids only once, at bind time. If the profile is not loaded yet,
     * btn_follow gets null and invite and kick get "0".
     */
    private fun trackButtons(binding: UserOnMicBinding) {
        val bilog = BiLog

        // 取关
        bilog.of(binding.moreButton)
            .elementId("btn_unfollow")
            .params()
            .position(1)
            .targetType("spm")
            .targetId("unfollow")
            .extra("target_ext", "unfollow")

        // 私信
        bilog.of(binding.followContainer)
            .elementId("btn_chat")
            .params()
            .position(1)
            .targetType("user")
            .dynamicParams { data -> // 事件动态参数
                val cid = if (userSettingsViewModel.isActive) {
                    "following"
                } else {
                    "unfollowing"
                }
                // Runs when the event is logged, so s_cid reflects the follow state at that moment
                // rather than at bind time.
                data["s_cid"] = cid
                data["target_ext"] = cid
            }

        // 关注
        bilog.of(binding.micContainer)
            .elementId("btn_follow")
            .params()
            .position(1)
            .targetType("user")
            .targetId(userPageViewModel.profileLiveData.value?.userId)
            .extra("target_ext", userPageViewModel.profileLiveData.value?.userId)

        // @
        bilog.of(binding.followIcon)
            .elementId("btn_at")
            .params()
            .targetId("btn_at")
            .targetType("spm")
            .position(1)
            .extra("target_ext", "btn_at")

        // 邀请上麦
        bilog.of(binding.moreContainer)
            .elementId("btn_invite")
            .params()
            .targetId(userPageViewModel.profile?.userId?:"0")
            .targetType("user")
            .position(2)
            .extra("target_ext", userPageViewModel.profile?.userId?:"0")

        // 踢下麦
        bilog.of(binding.inviteContainer)
            .elementId("btn_reject")
            .params()
            .targetId(userPageViewModel.profile?.userId?:"0")
            .targetType("user")
            .position(3)
            .extra("target_ext", userPageViewModel.profile?.userId?:"0")
    }

    /**
     * A filled rounded shape with a 0.5 stroke, wrapped in a state drawable.
     */
    private fun createSelectedBackground(): Drawable {
        val unselectedFill = ContextCompat.getColor(host.requireContext(), ColorRes2.button_main)
        val unselectedStroke = ContextCompat.getColor(host.requireContext(), ColorRes2.button_stroke)
        val drawable = Solid.solid(unselectedFill)
            .withStroke(Stroke.withWidth(unselectedStroke, 0.5f))
            .withCorner(Corner.uniform(25.0f))
            .build()
        // 0.5f * 0xFF truncates to 127 and 0.3f * 0xFF truncates to 76; these two alphas are
        // passed to the state drawable.
        return StateDrawableUtils.createAlphaStateDrawable(drawable, (0.5f * 0xFF).toInt(), (0.3f * 0xFF).toInt())
    }

    private fun createNormalBackground(): Drawable {
        val leftColor = ContextCompat.getColor(host.requireContext(), ColorRes2.gradient_start)
        val rightColor = ContextCompat.getColor(host.requireContext(), ColorRes2.gradient_end)
        // A left-to-right gradient from gradient_start to gradient_end, with a 25dp corner radius
        // converted to pixels.
        val gradient = GradientDrawable(
            GradientDrawable.Orientation.LEFT_RIGHT,
            intArrayOf(leftColor, rightColor)
        ).apply {
            mutate()
            cornerRadius = dipToPixelsFloat(25)
        }
        // Uses the same alpha pair, 127 and 76, as the solid background.
        return StateDrawableUtils.createAlphaStateDrawable(gradient, (0.5f * 0xFF).toInt(), (0.3f * 0xFF).toInt())
    }

    /**
     * The event payload is ignored; any refresh just re-syncs follow state.
     */
    private fun onFollowChangedRefresh(event: Any?) {
        syncFollowState()
    }

    /**
     * pendingFlag's value is broadcast as the followed extra.
     */
    private fun onFollowStateChanged(isPending: Boolean) {
        val profile = userPageViewModel.profileLiveData.value ?: return
        broadcastFollowChanged(profile.userId, isPending)
    }

    /**
     * Re-queries the follow flag and reloads the user page (false flag) for the loaded profile; it
     * does nothing while the profile is null.
     */
    private fun syncFollowState() {
        userPageViewModel.profileLiveData.value?.let { profile ->
            userSettingsViewModel.profileSource.query(profile.userId)
            userPageViewModel.loadUserPage(PersonalPageRequest(profile.userId, false))
        }
    }

    private fun broadcastFollowChanged(targetId: String, followed: Boolean) {
        // Sent through the application context with targetId and followed extras, so any receiver
        // registered for this action is notified outside this card.
        val intent = Intent("com.netease.play.action.follow_changed").apply {
            putExtra("targetId", targetId)
            putExtra("followed", followed)
        }
        AppContext.get().sendBroadcast(intent)
    }

}
