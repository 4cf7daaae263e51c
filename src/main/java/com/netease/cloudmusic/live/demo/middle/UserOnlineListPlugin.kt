/*
 * Adds the live room's online-user panel to an overlay and fills it through data binding with the
 * online list, room detail, follow state and volume view models. Observers registered in init run
 * from construction and must cope with no binding yet, while onBound wires each new binding, and
 * releaseBinding drops the list controller and stops the divider drawable. The paged online list
 * feeds the two avatar slots from its last two entries. Avatar, follow and rank clicks go through
 * one listener that routes by view id. Pendant state decides the panel's bottom margin each time
 * the plugin relocates into the overlay's paged layout.
 */
package com.netease.cloudmusic.live.demo.middle

import android.net.Uri
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.activity.vm.PendantConfig
import com.netease.cloudmusic.live.demo.activity.vm.PendantViewModel
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.live.demo.databinding.LiveRoomUserListBinding
import com.netease.cloudmusic.live.demo.header.vm.RoomSubscribeViewModel
import com.netease.cloudmusic.live.demo.middle.online.ui.OnlineUserListController
import com.netease.cloudmusic.live.demo.middle.online.ui.SpeakVolumeDrawable
import com.netease.cloudmusic.live.demo.middle.online.vm.IOnlineUser
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineUserProfile
import com.netease.cloudmusic.live.demo.middle.online.vm.OnlineViewModel
import com.netease.cloudmusic.live.demo.party.interaction.ui.LoadingDrawable
import com.netease.cloudmusic.live.demo.volume.VolumeViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.live.demo.room.detail.RoomEntryState
import com.netease.cloudmusic.live.demo.room.meta.appendLiveInfo
import com.netease.cloudmusic.live.demo.room.widget.PagedConstraintLayout
import com.netease.cloudmusic.live.demo.rtc.RtcUserInfo
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.cloudmusic.ui.anchor.addViewByOrder
import com.netease.cloudmusic.ui.anchor.setAnchorAfter
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.dipToPixelsFloat
import com.netease.lookabroad.appcommon.live.LiveRouter
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.play.gift.meta.SelectedInfo
import com.sankuai.waimai.router.core.UriRequest
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max

class UserOnlineListPlugin(
    locator: ViewGroupWrapper<*>,
    val host: Fragment,
    private val rootBinding: LiveRoomOverlayBinding,
) : InflatingBindingPlugin<LiveRoomUserListBinding, Any>(locator, host, 1000L, false) {


    /**
     * These view models are fetched at construction, so the host must already be able to provide
     * them; headerViewModel is scoped to the activity and shared with everything else that asks
     * the same activity for it.
     */
    private val onlineViewModel = OnlineViewModel.obtainFrom(host)
    private val roomDetailViewModel = RoomDetailViewModel.fromFragment(host)
    private val interactionViewModel = VolumeViewModel.obtain(host)
    /**
     * requireActivity throws if the fragment is not attached yet.
     */
    private val headerViewModel = ViewModelProvider(host.requireActivity()).get(RoomSubscribeViewModel::class.java)
    private val pendantViewModel = PendantViewModel.get(host)

    /**
     * A single listener serves every clickable view in the bound layout, and onClick picks the
     * action by view id.
     */
    private val clickListener = View.OnClickListener {
        onClick(it)
    }

    /**
     * Set in onBound and cleared in releaseBinding, so it is non-null only while a binding is
     * live.
     */
    private var onlineAdapter: OnlineUserListController? = null

    override fun inflateLayout(): Int = R.layout.live_room_user_list

    override fun onBound(binding: LiveRoomUserListBinding?) {

        // A null binding leaves the plugin unbound, so no observers or tracking are set up.
        binding ?: return
        // Tied to the fragment's view lifecycle, so follow updates stop when the view is destroyed
        // even if the plugin lives on.
        headerViewModel.followedLiveData
            .observe(host.viewLifecycleOwner, Observer {
                updateFollowButton(binding, it)
            })

        binding.clickListener = clickListener
        binding.lifecycleOwner = pluginLifecycleOwner()
        binding.onlineUserVm = onlineViewModel
        binding.roomDetailVm = roomDetailViewModel
        binding.headerVm = headerViewModel
        binding.avatarVm = interactionViewModel

        // The divider's LoadingDrawable is stopped in releaseBinding, and the cast there depends
        // on the drawable set here.
        binding.includedLayout.divider.background = LoadingDrawable().apply { setRadius(dipToPixelsFloat(40)) }
        binding.includedLayout.container.background = SpeakVolumeDrawable()

        onlineAdapter = OnlineUserListController(binding.onlineList, host, pluginLifecycleOwner())

        (binding.onlineList.layoutManager as LinearLayoutManager).apply {
            orientation = RecyclerView.VERTICAL
        }
        binding.onlineList.setFadingEdgeLength(dipToPixels(20))

        // Every new paged list goes to onOnlineListChanged, which keeps only its last two entries
        // for the avatar slots.
        onlineViewModel.pagedList.observe(host) {
            onOnlineListChanged(it)
        }

        // Both tracked elements carry the anchor's user id as both resource id and target_ext.
        reportExposure(binding)
    }

    private fun reportExposure(binding: LiveRoomUserListBinding) {
        BiLog.apply {
            track(binding.includedLayout.avatar).oid("cell_avatar_pic").asElement().resourceId(roomDetailViewModel.anchorUserId).resourceType("user").extra("target_ext",roomDetailViewModel.anchorUserId)
            track(binding.includedLayout.followButton).oid("btn_follow").asElement().resourceId(roomDetailViewModel.anchorUserId).resourceType("user").extra("target_ext",roomDetailViewModel.anchorUserId)
        }
    }


    private fun onClick(view: View) {
        // ClickTracker start and end bracket each click, and the early return in the fan_button
        // branch calls onClickEnd itself so the pair stays balanced.
        ClickTracker.onClickStart(view)
        when (view.id) {
            R.id.avatar -> {
                // Opens the user-info route for the anchor, not for the clicked viewer.
                val targetUri = RouteUris.buildPathUri("live/userinfo").buildUpon()
                    .appendQueryParameter("userId", roomDetailViewModel.anchorUserId)
                    .build()
                KRouter.route(UriRequest(host.requireContext(), targetUri))
            }

            R.id.fan_button -> {
                // When openLiveViewer returns true the click counts as handled, and follow is not
                // toggled.
                if (LiveRouter.openLiveViewer(view.context, roomDetailViewModel.resolvedLiveRoomNo)) {
                    ClickTracker.onClickEnd(view)
                    return
                }
                headerViewModel.toggleFollow()
            }

            R.id.rank_button -> {
                // The rank URL carries live info and type=online, and gets userType=1 only when
                // isEnterLiveFlagged is exactly true; null or false leaves it out.
                var uri = Uri.parse(HostConfig.resolveUrl("rank_list")).appendLiveInfo(host.requireActivity())
                    .buildUpon()
                    .appendQueryParameter("type", "online")
                if (roomDetailViewModel.isEnterLiveFlagged == true) {
                    uri = uri.appendQueryParameter("userType", "1")
                }
                KRouter.routeInternal(host.requireContext(), uri.build())
            }
        }
        ClickTracker.onClickEnd(view)
    }


    /**
     * Runs before any binding exists, which is why these handlers reach the views through
     * currentBinding() with safe calls.
     */
    init {
        roomDetailViewModel.pendingState.observe(host) { handleRoomDetail(it) }
        val eventCenter = ServiceLocator.getService(IEventCenter::class.java)
        onUserInfoEvent(eventCenter)
        pendantViewModel.selectedInfo.observe(host) {
            updatePendantVisibility(pendantViewModel, it)
        }

        pendantViewModel.pendantConfigs.observe(host) {
            onPendantListChanged(it)
        }
    }

    private fun onUserInfoEvent(eventCenter: IEventCenter) {
        val userInfoAction = eventCenter.get("lift.personal.info.dialog.event")
        // Only String payloads are taken as a user id for the user-info route; any other payload
        // is ignored.
        userInfoAction.observeNoSticky(host) {
            if (it !is String) {
                return@observeNoSticky
            }
            val targetUri = RouteUris.buildPathUri("live/userinfo").buildUpon()
                .appendQueryParameter("userId", it)
                .build()
            KRouter.route(UriRequest(host.requireActivity(), targetUri))
        }
    }

    private fun handleRoomDetail(state: RoomEntryState) {
        // In preview the panel is switched on after 100 ms in the host's lifecycleScope, so the
        // step is dropped if that scope is cancelled first; the binding is read only after
        // toggle(true), inside the coroutine.
        if (state.isPreview) {
            host.lifecycleScope.launch {
                // Show after a short delay
                delay(100)
                this@UserOnlineListPlugin.toggle(true)
                currentBinding()?.profile = state.roomDetail?.anchor
            }
        } else {
            // Clear the anchor avatar
            currentBinding()?.includedLayout?.avatar?.setImageURI("")
        }
    }

    override fun releaseBinding(binding: LiveRoomUserListBinding) {
        onlineAdapter = null
        (binding.includedLayout.divider.background as? LoadingDrawable)?.stop()
    }

    private fun updatePendantVisibility(pendant: PendantViewModel, info: SelectedInfo?) {
        // The panel counts as expanded when a selection exists or the config list has any entry,
        // e.g. no selection with two configs still gives true.
        updateContainerLayout(
            info != null
                    || pendant.pendantConfigs.value?.any() == true
        )
    }

    private fun onPendantListChanged(list: List<PendantConfig>?) {
        // Only the config list is checked here, so whichever of the two pendant observers fires
        // last decides the margin.
        updateContainerLayout(!list.isNullOrEmpty())
    }


    private fun updateFollowButton(binding: LiveRoomUserListBinding, b: Boolean) {
        val button = binding.includedLayout.followButton
        // Order matters: a flagged entry or the anchor being the current user hides the button
        // before follow state is looked at; an unfollowed-looking button hides once b is true and
        // shows when false, and otherwise setFollowed(b) updates it in place.
        when {
            roomDetailViewModel.isEnterLiveFlagged == true -> button.visibility = View.GONE
            roomDetailViewModel.anchorProfile?.isMe() == true ->
                button.visibility = View.GONE

            button.isUnfollowed() -> button.visibility = when (b) {
                true -> View.GONE
                else -> View.VISIBLE
            }

            else -> {
                button.setFollowed(b)
            }
        }
    }

    private fun onOnlineListChanged(it: PagedList<IOnlineUser>?) {
        // Null and empty lists leave the avatars as they are, so a list that empties keeps the
        // previous faces.
        if (it == null) {
            return
        }
        if (it.isEmpty()) {
            return
        }
        // Takes the last two entries as a view on the list: size 5 gives subList(3, 5), and size 1
        // gives subList(0, 1).
        val mySub: MutableList<IOnlineUser> = it.subList(max(0, it.size - 2), max(0, it.size))
        showOnlineAvatars(mySub)
    }

    private fun showOnlineAvatars(mySub: MutableList<IOnlineUser>) {
        var onlineUserProfile: Profile?
        currentBinding()?.clipAvatar?.visibility = if (mySub.size < 2) View.GONE else View.VISIBLE
        currentBinding()?.avatar?.visibility = if (mySub.isNotEmpty()) View.VISIBLE else View.GONE

        if(mySub.isEmpty()){
            return
        }

        // With two entries the older one goes to clipAvatar and the newer to avatar; an entry of
        // any other type loads an empty URL.
        if (mySub.size>=2){
            onlineUserProfile = when(mySub[0]){
                is OnlineUserProfile -> mySub[0] as? OnlineUserProfile
                is RtcUserInfo-> (mySub[0] as? RtcUserInfo)?.userInfo
                else -> null
            }
            currentBinding()?.clipAvatar?.loadUrl(onlineUserProfile?.avatarUrl ?: "")

            onlineUserProfile = when (mySub[1]) {
                is OnlineUserProfile -> mySub[1] as? OnlineUserProfile
                is RtcUserInfo-> (mySub[1] as? RtcUserInfo)?.userInfo
                else -> null
            }
            currentBinding()?.avatar?.loadUrl(onlineUserProfile?.avatarUrl ?: "")
        }else{
            // Any entry that is not an OnlineUserProfile is tried as RtcUserInfo; if that cast
            // fails the URL is empty.
            onlineUserProfile = when(mySub[0]){
                is OnlineUserProfile -> mySub[0] as? OnlineUserProfile
                else ->(mySub[0] as? RtcUserInfo)?.userInfo
            }
            currentBinding()?.avatar?.loadUrl(onlineUserProfile?.avatarUrl ?: "")
        }

    }

    private fun updateContainerLayout(showPendant: Boolean) {
        // Each call relocates the view with a freshly built updater, so the latest expanded flag
        // sets the margins.
        relocate(ContainerLayoutUpdater(showPendant, rootBinding.pagedLayout))
    }

    /**
     * Places the panel at the parent's end, 90 dp wide, with its height stretched between
     * paged_horizontal and the bottom of chat_message_list.
     */
    class ContainerLayoutUpdater(
        private val expanded: Boolean,
        layout: PagedConstraintLayout,
    ) : ViewGroupWrapper<ConstraintLayout>(layout) {

        override fun attachView(view: View) {
            val layoutParams = ConstraintLayout.LayoutParams(dipToPixels(90), ConstraintLayout.LayoutParams.MATCH_CONSTRAINT).apply {
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToBottom = R.id.paged_horizontal
                topMargin = dipToPixels(15)
                bottomToBottom = R.id.chat_message_list
                // Leave more room at the bottom while a pendant is shown
                bottomMargin = dipToPixels(if (expanded) 107 else 15)
            }

            // The view is anchored after the same id that its top is constrained to, then added to
            // the group in order.
            view.setAnchorAfter(layoutParams.topToBottom)
            viewGroup.addViewByOrder(view, layoutParams)
        }
    }
}
