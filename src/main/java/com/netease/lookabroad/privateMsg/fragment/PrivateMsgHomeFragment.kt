/*
 * Hosts the private message inbox and routes from it to a chat or to the fans list. Like the
 * follower screen, it navigates through the shared navController when ExtendViewModel.isVisible is
 * true, and through KRouter pages otherwise. Data is requested with viewModel.setParams("") from
 * onLoadData, on first visibility, on pull-to-refresh and on app foreground. It also listens on
 * FANS_EVENT_KEY so that consuming follow notices elsewhere reaches the view model through
 * deleteFollow.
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
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.dialog.BackPressHandler
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.lookabroad.appcommon.base.BindingFragmentBase
import com.netease.lookabroad.appcommon.ext.hideView
import com.netease.lookabroad.appcommon.image.NavigationHelper
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.privateMsg.fans.reddot.RedDotViewModel
import com.netease.lookabroad.privateMsg.meta.PrivateMsgJumpMeta
import com.netease.lookabroad.privateMsg.session.structure.FansEvent
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.user.ViewResourceIds
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.binding.FragmentPrivateMsgHomeBinding
import com.sankuai.waimai.router.core.UriRequest

class PrivateMsgHomeFragment : BindingFragmentBase<FragmentPrivateMsgHomeBinding>(),
    BackPressHandler {
    /**
     * Scoped to the activity, so this is the same instance the follower screen reads, and both
     * screens agree on isVisible and navController.
     */
    private val viewModel: ExtendViewModel by lazy {
        ViewModelProvider(requireActivity())[ExtendViewModel::class.java]
    }

    private val fansRedDotViewModel: RedDotViewModel by lazy {
        ViewModelProvider(requireActivity())[RedDotViewModel::class.java]
    }

    /**
     * Reloads the inbox each time the app comes back to the foreground, while the fragment is
     * attached.
     */
    private val appGroundListener = object : AppGroundListener {
        override fun onAppForeground(activity: Activity?) {
            refreshData()
        }

        override fun onAppBackground(activity: Activity?) {

        }
    }

    /**
     * Makes the first visible moment trigger one reload; later reloads come from refresh or
     * foreground callbacks.
     */
    private var firstLoad = true

    override fun getLayoutId(): Int = LayoutIds.privateMsgHomeFragment

    /**
     * Sends the same empty-params request that refreshData uses.
     */
    override fun onLoadData(bundle: Bundle?) {
        super.onLoadData(bundle)
        viewModel.setParams("")
    }

    override fun onBackPressed(): Boolean {
        return viewModel.navController?.navigateUp() ?: false
    }

    /**
     * Does nothing for a null meta. In KRouter mode it changes the passed meta, setting the start
     * screen and finish-on-back, before routing.
     */
    fun routeToChatDetail(meta: PrivateMsgJumpMeta?) {
        meta ?: return
        if (viewModel.isVisible) {
            NavigationHelper.navigate(
                viewModel.navController, ViewResourceIds.homeToChatDetail,
                bundleOf("privateMsgJumpMeta" to meta)
            )
        } else {
            meta.startDestination = PrivateMsgChatDetailFragment::class.java.name
            meta.backAndFinish = true
            KRouter.route(
                UriRequest(
                    requireContext(),
                    RouteUris.buildPathUri("message/list/detail")
                ).putExtra(
                    "privateMsgJumpMeta", meta
                )
            )
        }
    }

    /**
     * In navController mode, goes to the fans screen through the graph; otherwise routes to the
     * message/fans page.
     */
    fun routeToFans() {
        if (viewModel.isVisible) {
            NavigationHelper.navigate(viewModel.navController, ViewResourceIds.homeToFans)
        } else {
            KRouter.route(
                requireContext(), RouteUris.buildPathsUri(listOf("message/fans")), 3
            )
        }
    }

    override fun createStatisticParams(): Map<String, Any> {
        return mapOf(
            "s_ctype" to "spm",
            "s_cid" to getFragmentPageId(),
            "target_ext" to getFragmentPageId()
        )
    }

    override fun getFragmentPageId() =
        if (viewModel.isVisible) "page_private_msg_popup" else "page_inbox"

    /**
     * Returns false for every bundle and source.
     */
    override fun shouldLoadData(bundle: Bundle?, from: Int) = false

    override fun clearCache() {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ServiceLocator.inject(IAppGroundManager::class.java).addAppGroundListener(appGroundListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addDelegate(PrivateMsgHomeFragment2())
    }

    override fun onDetach() {
        super.onDetach()
        ServiceLocator.inject(IAppGroundManager::class.java).removeAppGroundListener(appGroundListener)
    }

    /**
     * Binds the shared view model and sets up the pull-to-refresh listener, then subscribes to
     * fans events for the life of the view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            setViewModel(viewModel)
            if (!viewModel.isVisible) {
                spacer.hideView()
            }
            refreshButton.setOnClickListener {
                ClickTracker.beforeClick(it)
                activity?.onBackPressed()
                ClickTracker.afterClick(it)
            }
            refreshLayout.setOnRefreshListener {
                refreshData()
            }
        }
        // observeNoSticky with viewLifecycleOwner delivers only events sent after registration and
        // stops when the view is destroyed. Payloads that are not FansEvent are ignored.
        ServiceLocator.inject(IEventCenter::class.java)["FANS_EVENT_KEY"].observeNoSticky(
            viewLifecycleOwner
        ) {
            if (it is FansEvent) {
                viewModel.deleteFollow(it.totalUncheck)
            }
        }
    }

    /**
     * Runs refreshData only on the first change to visible, then clears firstLoad.
     */
    override fun onVisibilityChanged(visible: Boolean, fromWhere: Int) {
        super.onVisibilityChanged(visible, fromWhere)
        if (visible && firstLoad) {
            firstLoad = false
            refreshData()
        }
    }

    private fun refreshData() {
        viewModel.setParams("")
    }
}
