/*
 * Shows the audio follow feed as a two-column grid that pages through either the followed list or,
 * for anonymous users, a recommended list. KtxRecycleView drives the paging: binding the view
 * model starts the first load, fetchPageSuspend asks the view model for the next page, and results
 * come back through the view model's shared LoadListLiveData. onDataLoaded then patches the
 * adapter with the server's empty item or a trailing no-more item. The span lookup and the item
 * decoration lay out cards by comparing positions with FollowFeedAdapter's normal item count.
 */
package com.netease.lookabroad.home.follow.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.KtxRecycleView
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.meta.StreamType
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.home.follow.viewmodel.HomeFollowViewModel
import com.netease.lookabroad.home.meta.CommonEmptyMeta
import com.netease.lookabroad.home.meta.CommonNoMoreMeta
import com.netease.lookabroad.home.meta.CommonPageResultInfo

class HomeFollowRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : KtxRecycleView<HomeFollowViewModel>(context, attrs, defStyle) {

    override fun initViews() {
        adapter = FollowFeedAdapter(this)
        layoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Positions at or past the normal item count span both columns, and so does
                    // any item that isn't a CommonPageResultInfo card, such as the empty or
                    // no-more items; cards take one column each.
                    return when {
                        (adapter as FollowFeedAdapter).getNormalItemCount() <= position -> 2
                        (adapter as FollowFeedAdapter).getItem(position) is CommonPageResultInfo -> 1
                        else -> 2
                    }
                }
            }
        }

        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val pos = parent.getChildAdapterPosition(view)
                val adapter = (adapter as FollowFeedAdapter)
                // Logged-in users get a larger top gap above the first row of cards.
                val isLogin = !Session2.isAnonymousUser()
                when {
                    // Positions past the feed items, such as the footer, and a view with no
                    // adapter position (NO_POSITION while the list is being rebound) get no offsets.
                    pos >= 0 && adapter.getNormalItemCount() > pos -> {
                        val item = (this@HomeFollowRecyclerView.adapter as FollowFeedAdapter).getItem(pos)
                        if (item is CommonPageResultInfo) {
                            // Two-column spacing, counted from the first card in the list
                            val index =
                                (this@HomeFollowRecyclerView.adapter as FollowFeedAdapter).items.firstOrNull { it is CommonPageResultInfo }
                            val firstIndex =
                                (this@HomeFollowRecyclerView.adapter as FollowFeedAdapter).items.indexOf(
                                    index
                                )
                            val position = pos - firstIndex
                            // Example: with one header item firstIndex is 1, so pos 1 gives
                            // position 0 (left column: 15dp left, 5dp right, 25dp top if logged
                            // in) and pos 2 gives position 1 (right column: 5dp left, 15dp right,
                            // 15dp top if logged in).
                            outRect.set(
                                if (position % 2 == 0) dipToPixels(15) else dipToPixels(5),
                                if (isLogin && position < 2) dipToPixels(25) else dipToPixels(15),
                                if (position % 2 != 0) dipToPixels(15) else dipToPixels(5),
                                0
                            )
                        }
                    }
                }
            }
        })
    }

    override fun onVMBind() {
        super.onVMBind()
        // Starts the first load as soon as the view model is bound.
        load(true)
    }

    override fun createInitialPage(): ApiPage {
        return ApiPage(20, "0", true)
    }

    override suspend fun fetchPageSuspend() {
        // Anonymous users page through recommendations and logged-in users through their follows;
        // both use the audio stream and the page held in nextParam.
        if (Session2.isAnonymousUser()) {
            vm.loadRcmdList(StreamType.AUDIO.type, nextParam)
        } else {
            vm.loadFollowList(StreamType.AUDIO.type, nextParam)
        }
    }

    override fun onDataLoaded(data: ApiPageResult<Any>, isFirstLoad: Boolean) {
        super.onDataLoaded(data, isFirstLoad)
        // A page holding only a CommonEmptyMeta means the feed is empty, so loading more is turned
        // off.
        if (data.records.size == 1 && data.records[0] is CommonEmptyMeta) {
            disableLoadMore()
            val feedAdapter = adapter as FollowFeedAdapter
            // Replace the placeholder empty item with the one returned by the server
            if (feedAdapter.getNormalItemCount() == 1 && feedAdapter.items[0] is CommonEmptyMeta) {
                feedAdapter.replaceItem(0, data.records[0])
            }
        }

        // Once the server reports no more pages, a no-more item is appended after the normal items
        // unless the page is the empty marker; a page with no records still gets one.
        if (!data.hasMore() && (data.records.isNullOrEmpty() || data.records[0] !is CommonEmptyMeta)) {
            (adapter as FollowFeedAdapter).let {
                it.addItem(it.getNormalItemCount(), CommonNoMoreMeta())
            }
        }
    }


    override fun getLoadListLiveData() = (vm.loadListLiveData)

    /**
     * Skipped while refreshing, so the loading view isn't shown on top of a refresh.
     */
    override fun showLoading(showLoad: Boolean) {
        if (!isRefreshing()) {
            super.showLoading(showLoad)
        }
    }
}
