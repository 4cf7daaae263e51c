/*
 * Builds the follow tab's screen: createContentView wires the lazily inflated binding through
 * bindViews and returns its root. A pull-to-refresh asks the follow list to load. The view model's
 * load LiveData then turns the refresh spinner off and shows an error toast on failure. The search
 * icon routes to the search page, with click tracking around the navigation. On destroy, the view
 * model's load state is reset before the base class runs its own teardown.
 */
package com.netease.lookabroad.home.follow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.bilog.builder.BiLog
import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.ViewHelper
import com.netease.cloudmusic.utils.setMarginTop
import com.netease.lookabroad.appcommon.base.FragmentBase
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.home.follow.viewmodel.HomeFollowViewModel
import com.netease.lookabroad.home.impl.HomeColorRes
import com.netease.lookabroad.home.impl.HomeTips
import com.netease.lookabroad.home.impl.binding.HomeFollowBinding

@BILogPage(path = "page_like_tab")
class FollowFragment : FragmentBase() {

    /**
     * Lazy, so inflation waits until createContentView first touches it; requireContext throws if
     * the fragment is not attached at that point.
     */
    private val mBinding by lazy {
        HomeFollowBinding.inflate(LayoutInflater.from(requireContext()))
    }

    /**
     * Scoped to this fragment, so the same view model serves the list, the observer and the reset
     * in onDestroy.
     */
    private val mFollowViewModel by lazy {
        ViewModelProvider(this).get(HomeFollowViewModel::class.java)
    }

    override fun clearCache() {
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        mainBinding: ViewDataBinding?
    ): View {
        // Listeners and the observer must be attached before the root is handed back, so no early
        // refresh or load result is missed.
        bindViews()
        return mBinding.root
    }

    override fun createStatisticParams(): Map<String, Any> =
        mapOf(
            "s_ctype" to "spm",
            "s_cid" to "spm",
            "target_ext" to "spm"
        )

    private fun bindViews() {
        with(mBinding) {
            // Pushes the content below the status bar by the bar's height.
            contentLayout.setMarginTop(ViewHelper.getStatusBarHeight(context))

            icon.setOnClickListener(::onSearchClick)
            BiLog.of(icon)
                .withElementId("btn_search")
                .track()
                .withContentType("spm")
                .withContentId("search")
                .withParams { it["target_ext"] = "search" }
            followList.bindViewModel(mFollowViewModel)
            refreshLayout.setColorSchemeResources(HomeColorRes.colorRes)
            // Asks the list to load; the spinner stays on until onFollowStateChanged sees a
            // success or an error.
            refreshLayout.setOnRefreshListener { refreshList(mBinding) }
            // Observed with the fragment as lifecycle owner, so updates stop once the fragment is
            // destroyed.
            mFollowViewModel.loadListLiveData.observe(this@FollowFragment) {
                onFollowStateChanged(this@FollowFragment, it)
            }
        }
    }

    override fun onDestroy() {
        mFollowViewModel.resetLoadState()
        super.onDestroy()
    }

    private fun onSearchClick(view: View) {
        // Start and end tracking bracket the route call, so the click record spans the navigation.
        ClickTracker.trackClickStart(view)
        KRouter.routeInternal(view.context, RouteUris.buildPathUri("home/search"))
        ClickTracker.trackClickEnd(view)
    }

    private fun refreshList(binding: HomeFollowBinding) {
        binding.followList.load(true)
    }

    private fun onFollowStateChanged(
        fragment: FollowFragment,
        data: DataSource<*>
    ) {
        // Only success and error stop the spinner; any other state, such as loading, leaves it as
        // it is.
        when {
            data.isSuccessful -> fragment.mBinding.refreshLayout.isRefreshing = false
            data.isError -> {
                fragment.mBinding.refreshLayout.isRefreshing = false
                ToastHelper.showError(HomeTips.loadFailed)
            }
        }
    }
}
