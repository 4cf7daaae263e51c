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
import com.netease.lookabroad.appcommon.ext.gone
import com.netease.lookabroad.appcommon.ext.navigateTo
import com.netease.lookabroad.appcommon.ext.navigateWithArgs
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouterConst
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
    private val viewModel: ExtendViewModel by lazy {
        ViewModelProvider(requireActivity())[ExtendViewModel::class.java]
    }

    private val fansRedDotViewModel: RedDotViewModel by lazy {
        ViewModelProvider(requireActivity())[RedDotViewModel::class.java]
    }

    private val appGroundListener = object : AppGroundListener {
        override fun onAppForeground(activity: Activity) {
            refreshData()
        }

        override fun onAppBackground(activity: Activity) {

        }
    }

    private var firstLoad = true

    override fun getLayoutId(): Int = LayoutIds.privateMsgHomeFragment

    override fun onLoadData(bundle: Bundle?) {
        super.onLoadData(bundle)
        viewModel.loadData("")
    }

    override fun onNavigateUp(): Boolean {
        return viewModel.navController?.navigateUp() ?: false
    }

    fun routeToChatDetail(meta: PrivateMsgJumpMeta?) {
        meta ?: return
        if (viewModel.isVisible()) {
            viewModel.navController?.navigateWithArgs(
                ViewResourceIds.homeToChatDetail,
                bundleOf("privateMsgJumpMeta" to meta)
            )
        } else {
            meta.startDestination = PrivateMsgChatDetailFragment::class.java.name
            meta.backAndFinish = true
            KRouter.route(
                UriRequest(
                    requireContext(),
                    RouterConst.getUri("message/list/detail")
                ).putExtra(
                    "privateMsgJumpMeta", meta
                )
            )
        }
    }

    fun routeToFans() {
        if (viewModel.isVisible()) {
            viewModel.navController?.navigateTo(ViewResourceIds.homeToFans)
        } else {
            KRouter.route(
                requireContext(), RouterConst
                    .getUris(listOf("message/fans")), 3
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
        if (viewModel.isVisible()) "page_private_msg_popup" else "page_inbox"

    override fun shouldLoadData(bundle: Bundle?, from: Int) = false

    override fun clearCache() {

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        ServiceLocator.inject(IAppGroundManager::class.java).addAppGroundListener(appGroundListener)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addDelegate(PrivateMsgHomeDelegate())
    }

    override fun onDetach() {
        super.onDetach()
        ServiceLocator.inject(IAppGroundManager::class.java).removeAppGroundListener(appGroundListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.apply {
            setVm(viewModel)
            if (!viewModel.isVisible()) {
                guideTop1.gone()
            }
            backButton.setOnClickListener {
                ClickTracker.beforeClick(it)
                activity?.onBackPressed()
                ClickTracker.afterClick(it)
            }
            refreshLayout.setOnRefreshListener {
                refreshData()
            }
        }
        ServiceLocator.inject(IEventCenter::class.java)["FANS_EVENT_KEY"].observeNoSticky(
            viewLifecycleOwner
        ) {
            if (it is FansEvent) {
                viewModel.deleteFollow(it.totalUncheck)
            }
        }
    }

    override fun onVisibilityChanged(visible: Boolean, frowWhere: Int) {
        super.onVisibilityChanged(visible, frowWhere)
        if (visible && firstLoad) {
            firstLoad = false
            refreshData()
        }
    }

    private fun refreshData() {
        viewModel.refresh()
    }
}
