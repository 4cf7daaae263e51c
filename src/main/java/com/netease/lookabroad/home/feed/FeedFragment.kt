/*
 * Builds the home feed screen around a lazily inflated binding and a view model shared at activity
 * scope. createContentView calls bindViews, which reads the feed type from the arguments and sets
 * up the list, its adapter and a scroll listener. It also hooks pull-to-refresh to reloading the
 * list and observes load results to stop the refresh spinner. While scrolling, the listener writes
 * a fade value into the view model's volume, and visibility changes set playableStub.
 */
package com.netease.lookabroad.home.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.bilog.builder.BiLog
import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.getStatusBarHeight
import com.netease.cloudmusic.utils.setMarginTop
import com.netease.lookabroad.appcommon.base.FragmentBase
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.router.RouteUris
import com.netease.lookabroad.home.feed.ui.HomeFeedRecyclerView
import com.netease.lookabroad.home.feed.ui.adapter.FeedMultiTypeAdapter
import com.netease.lookabroad.home.feed.viewmodel.HomeFeedViewModel
import com.netease.lookabroad.home.impl.HomeColorRes
import com.netease.lookabroad.home.impl.HomeTips
import com.netease.lookabroad.home.impl.binding.HomeFeedBinding
import kotlin.math.abs

@BILogPage(path = "page_live_tab")
class FeedFragment : FragmentBase() {

    /**
     * Inflated on first access; requireContext throws if the fragment is not attached, so this
     * must first be touched from createContentView or later.
     */
    private val mBinding: HomeFeedBinding by lazy {
        HomeFeedBinding.inflate(LayoutInflater.from(requireContext()))
    }

    /**
     * Taken from the activity's provider, so every caller using the same activity gets this one
     * instance, and it outlives this fragment's view.
     */
    private val mFeedViewModel: HomeFeedViewModel by lazy {
        ViewModelProvider(requireActivity()).get(HomeFeedViewModel::class.java)
    }

    private fun bindViews() {
        mBinding.apply {
            lifecycleOwner = this@FeedFragment
            setFeedData(mFeedViewModel)

            // A missing arguments bundle and a missing key both give 0.
            mFeedViewModel.feedType = arguments?.getInt("user_enter_type", 0) ?: 0

            // Pushes the content down by the status bar height.
            contentLayout.setMarginTop(requireContext().getStatusBarHeight())

            secondImage.setOnClickListener {
                onSearchClicked(it)
            }
            BiLog.of(secondImage)
                .withElementId("btn_search")
                .track()
                .withContentType("spm")
                .withContentId("search")
                .putWithBlock {
                    it += "target_ext" to "search"
                }

            feedList.apply {
                bindViewModel(mFeedViewModel)

                // The adapter receives both the list and this fragment.
                adapter = FeedMultiTypeAdapter(this, this@FeedFragment)
                // The listener reaches the view model through the fragment, so it must not outlive
                // it.
                addOnScrollListener(FeedScrollListener(this, this@FeedFragment))
            }

            refreshLayout.apply {
                setColorSchemeResources(HomeColorRes.refreshColor)
                setOnRefreshListener {
                    // The spinner stays on until handleFeedData sees a success or error result.
                    refreshFeed(mBinding)
                }
            }

            mFeedViewModel.loadListLiveData.observe(this@FeedFragment) { result ->
                handleFeedData(this@FeedFragment, result)
            }
        }
    }

    override fun createContentView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?, mainBinding: ViewDataBinding?): View {
        // bindViews must run before root is returned so that the listeners and observers exist
        // when the view is shown.
        bindViews()
        return mBinding.root
    }

    /**
     * The statistics parameters are the same fixed values on every call.
     */
    override fun createStatisticParams(): MutableMap<String, Any> {
        return mutableMapOf<String, Any>().apply {
            this["s_ctype"]="spm"
            this["s_cid"]="spm"
            this["target_ext"]="spm"
        }
    }

    override fun clearCache() {}

    override fun onVisibilityChanged(visible: Boolean, fromWhere: Int) {
        super.onVisibilityChanged(visible, fromWhere)
        // Mirrors fragment visibility into the view model, so anything watching playableStub
        // follows this fragment being shown or hidden.
        mFeedViewModel.playableStub.set(visible)
    }

    private class FeedScrollListener(private val mView: HomeFeedRecyclerView, private val fragment: FeedFragment) : RecyclerView.OnScrollListener() {

        // Maps the first item's scroll offset within 175dp to a value from 1 down to 0
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Casting requires the list to use a LinearLayoutManager.
            val firstIndex = (mView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            val firstView = (mView.layoutManager as LinearLayoutManager).findViewByPosition(firstIndex)

            fragment.mFeedViewModel.volume.set(when {
                // Worked example: if item 0's top is at -70dp, distance is 70dp and volume is 1 -
                // 70/175 = 0.6. At 175dp or more, or once item 0 is off screen, volume is 0.
                firstIndex == 0 && firstView != null -> {
                    val distance: Int = abs(firstView.top)
                    when {
                        distance < dipToPixels(175) -> 1 - distance.toFloat() / dipToPixels(175)
                        else -> 0f
                    }
                }
                else -> 0f
            })
        }
    }

    companion object {

        private fun onSearchClicked(view: View) {
            // Start and end tracking calls bracket the navigation.
            ClickTracker.onClickStart(view)
            KRouter.routeInternal(view.context, RouteUris.buildPathUri("home/search"))
            ClickTracker.onClickEnd(view)
        }

        private fun refreshFeed(binding: HomeFeedBinding) {
            // Passes true to the list's own load.
            binding.feedList.load(true)
        }

        /**
         * Results that are neither successful nor errors leave the spinner unchanged; errors also
         * show a load-failed toast.
         */
        private fun handleFeedData(fragment: FeedFragment, result: DataSource<*>) {
            when {
                result.isSuccessful -> {
                    fragment.mBinding.refreshLayout.isRefreshing = false
                }
                result.isError -> {
                    fragment.mBinding.refreshLayout.isRefreshing = false
                    ToastHelper.show(HomeTips.loadFailed)
                }
            }
        }
    }
}
