/*
 * Shows the current user's follower list and handles taps on its rows. Taps go through
 * itemClickListener, which opens a profile, asks for an IM token to start a chat, or follows the
 * user back and updates the row in place. Most navigation depends on ExtendViewModel.isVisible.
 * When it is true, the fragment moves through the shared navController. Otherwise it routes to a
 * separate page through KRouter. The list reloads through refreshData, which resets
 * FollowerViewModel, on first visibility, on pull-to-refresh and when the app returns to the
 * foreground.
 */
package com.netease.lookabroad.privateMsg.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.appground.AppGroundListener
import com.netease.cloudmusic.appground.IAppGroundManager
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.dialog.BackPressHandler
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.lookabroad.appcommon.base.BindingFragmentBase
import com.netease.lookabroad.appcommon.image.NavigationHelper
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.privateMsg.fans.reddot.RedDotViewModel
import com.netease.lookabroad.privateMsg.meta.PrivateMsgFollowerItem
import com.netease.lookabroad.privateMsg.meta.PrivateMsgJumpMeta
import com.netease.lookabroad.privateMsg.session.structure.FansEvent
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.privateMsg.vm.FollowerViewModel
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.binding.MsgListBinding
import com.netease.lookabroad.user.vm.ProfileImTokenViewModel
import com.sankuai.waimai.router.core.UriRequest

@BILogPage(path = "page_follower")
class PrivateMsgFollowerFragment : BindingFragmentBase<MsgListBinding>(), BackPressHandler {

    /**
     * Scoped to the activity, so isVisible, navController and the values copied into the jump meta
     * are shared with the other fragments of the same activity.
     */
    private val viewModel: ExtendViewModel by lazy {
        ViewModelProvider(requireActivity())[ExtendViewModel::class.java]
    }

    private val followerViewModel: FollowerViewModel by lazy {
        ViewModelProvider(requireActivity())[FollowerViewModel::class.java]
    }

    private val fansRedDotViewModel: RedDotViewModel by lazy {
        ViewModelProvider(requireActivity())[RedDotViewModel::class.java]
    }

    /**
     * Scoped to this fragment, unlike the other view models, so its IM token result lives only as
     * long as this fragment.
     */
    private val userViewModel: ProfileImTokenViewModel by lazy {
        ViewModelProvider(this)[ProfileImTokenViewModel::class.java]
    }

    /**
     * Added in onAttach and removed in onDetach, so reloads happen only while the fragment is
     * attached; going to the background needs no action.
     */
    private val appGroundListener = object : AppGroundListener {
        override fun onAppForeground(activity: Activity?) {
            refreshData()
        }

        override fun onAppBackground(activity: Activity?) {

        }
    }

    /**
     * Makes onVisibilityChanged load once, on the first time the fragment becomes visible; later
     * reloads come from refresh or foreground callbacks.
     */
    private var firstLoad = true

    /**
     * Chooses the action by the id of the clicked view; item is the bound row and position its
     * index, used later to replace that row after a follow-back.
     */
    private val itemClickListener = ItemBinder<PrivateMsgFollowerItem> { view, position, item ->
        when (view.id) {
            ViewResourceIds.followerAvatar, ViewResourceIds.followerName, ViewResourceIds.followerInfo -> {
                // In navController mode, the fans id is broadcast on the event channel and the
                // host activity is finished, instead of opening the profile page.
                if (viewModel.isVisible) {
                    ServiceLocator.inject(IEventCenter::class.java)
                        .get("lift.personal.info.dialog.event")
                        .broadcast(item?.userInfo?.fansId.toString())
                    activity?.finish()
                } else {
                    KRouter.route(
                        UriRequest(
                            requireActivity(), RouteUris
                                .buildPathUri("live/userprofile").buildUpon()
                                .appendQueryParameter(
                                    "userId",
                                    item?.userInfo?.fansId.toString()
                                ).build()
                        )
                    )
                }
            }

            // Only starts the token request; the chat is opened later, when the result reaches the
            // observer set up in onCreate. Nothing happens when userInfoDto is null.
            ViewResourceIds.sendMessage -> item.userInfo?.userInfoDto?.let {
                userViewModel.getImTokenLiveData(it)
            }

            ViewResourceIds.followBack -> {
                // Skips the request for rows already marked mutual. A row with no userInfo counts
                // as not mutual and sends anchorId 0.
                if (item.userInfo?.mutualFollow != true) {
                    followerViewModel.getRepoViewModel()
                        .follow(mapOf("anchorId" to (item.userInfo?.fansId ?: 0L)))
                        .observe(this@PrivateMsgFollowerFragment, object :
                            ResourceObserver<Map<String, Any>, Boolean>() {
                            override fun onData(param: Map<String, Any>, data: Boolean) {
                                // Only on a true result is the row at position replaced by a copy
                                // with mutualFollow set, so the list updates without a reload.
                                if (data) {
                                    followerViewModel.getOperator()
                                        .change(position, item.copy(userInfo = item.userInfo?.copy(mutualFollow = true)))
                                }
                            }
                        })
                }
            }
        }
    }

    override fun onBackPressed(): Boolean {
        // Returns false when there is no navController or nothing to pop, so the caller handles
        // back itself.
        return viewModel.navController?.navigateUp() ?: false
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ServiceLocator.inject(IAppGroundManager::class.java).addAppGroundListener(appGroundListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The delegate gets the same click listener, so the row views can report their clicks to
        // it.
        addDelegate(PrivateMsgFollowerFragment2(itemClickListener))
        // On a successful consume, broadcasts FansEvent(0, 0) on FANS_EVENT_KEY;
        // PrivateMsgHomeFragment passes its totalUncheck, here 0, to deleteFollow.
        fansRedDotViewModel.getConsumeUnreadSource().getLiveData().observe(this) {
            if (it.isSuccess) {
                ServiceLocator.inject(IEventCenter::class.java)["FANS_EVENT_KEY"].broadcast(FansEvent(0L, 0L))
            }
        }

        // Asks to consume the notice_followed unread source each time the fragment is created; the
        // result arrives through the observer above.
        fansRedDotViewModel.getConsumeUnreadSource().consume(listOf("notice_followed"))
        // Receives the result of getImTokenLiveData from the sendMessage tap: data is the token
        // string, getData2 the profile, whose userId, or empty text if absent, goes into the jump
        // meta.
        userViewModel.getImTokenViewModel().observe2(this) {
            if (it.isSuccess) {
                val imToken = it.data as String
                val profile = it.getData2() as Profile?
                val meta = PrivateMsgJumpMeta(
                    imToken, profile?.userId ?: "",
                    isMeAnchor = viewModel.paused,
                    curRoomNo = viewModel.lastFollowTime
                )
                // In navController mode, the meta is passed as a navigation argument. Otherwise it
                // is set to start on the chat detail screen and finish on back, then routed to
                // message/list/detail.
                if (viewModel.isVisible) {
                    NavigationHelper.navigate(
                        viewModel.navController, ViewResourceIds.followerToChatDetail, bundleOf(
                            "privateMsgJumpMeta" to meta
                        )
                    )
                } else {
                    KRouter.route(
                        UriRequest(
                            requireContext(),
                            RouteUris.buildPathUri("message/list/detail")
                        ).putExtra(
                            "privateMsgJumpMeta", meta.apply {
                                // apply changes the same meta object that is passed to putExtra.
                                startDestination = PrivateMsgChatDetailFragment::class.java.name
                                backAndFinish = true
                            }
                        )
                    )
                }
            }
        }
    }

    override fun onDetach() {
        super.onDetach()
        ServiceLocator.inject(IAppGroundManager::class.java).removeAppGroundListener(appGroundListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            setViewModel(viewModel)
            // The spacer is kept only in navController mode.
            if (!viewModel.isVisible) {
                spacer.visibility = View.GONE
            }
            backButton.setOnClickListener {
                ClickTracker.beforeClick(it)
                activity?.onBackPressed()
                ClickTracker.afterClick(it)
            }

            refreshLayout.setOnRefreshListener {
                refreshData()
            }

            // Gives the follower view model the current user id each time the view is created;
            // loading itself starts from refreshData.
            followerViewModel.setParams(Session2.currentUserId())
        }
    }

    override fun onVisibilityChanged(visible: Boolean, fromWhere: Int) {
        super.onVisibilityChanged(visible, fromWhere)
        if (visible && firstLoad) {
            firstLoad = false
            refreshData()
        }
    }

    override fun getLayoutId() = LayoutIds.privateMsgFollowerFragment

    /**
     * The page id depends on the mode, and createStatisticParams uses it for both s_cid and
     * target_ext.
     */
    override fun getFragmentPageId() =
        if (viewModel.isVisible) "page_follower_popup" else "page_follower"

    override fun createStatisticParams(): Map<String, Any> {
        return mapOf(
            "s_ctype" to "spm",
            "s_cid" to getFragmentPageId(),
            "target_ext" to getFragmentPageId()
        )
    }

    /**
     * Returns false for every bundle and source; the list loads through refreshData instead.
     */
    override fun shouldLoadData(bundle: Bundle?, from: Int) = false

    override fun clearCache() {

    }

    /**
     * The single reload path shared by first visibility, pull-to-refresh and the foreground
     * callback.
     */
    private fun refreshData() {
        followerViewModel.reset()
    }
}
