/*
 * A two-column grid feed list that pages its data through HomeFeedViewModel and lays out mixed
 * card types. Layout, offsets and scroll tracking all cast the adapter to FeedMultiTypeAdapter and
 * look only at its normal items, so items past getNormalItemCount get full width and no custom
 * offsets. The first page is requested once the view model is bound, and each page is fetched by
 * the view model into the loadListLiveData that is handed to the base class. Loaded pages and
 * scrolling update the view model's hasBigCard and bigCardVisibleStub flags, which gate live
 * playback there.
 */
package com.netease.lookabroad.home.feed.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.KtxRecycleView
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.LoadListLiveData
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.meta.StreamType
import com.netease.lookabroad.home.feed.ui.adapter.FeedMultiTypeAdapter
import com.netease.lookabroad.home.feed.viewmodel.HomeFeedViewModel
import com.netease.lookabroad.home.meta.CommonEmptyMeta
import com.netease.lookabroad.home.meta.CommonNoMoreMeta
import com.netease.lookabroad.home.meta.CommonPageResultInfo
import com.netease.lookabroad.home.meta.HomeFeedBannerList
import com.netease.lookabroad.home.meta.HomeFeedBigCardInfo

class HomeFeedRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : KtxRecycleView<HomeFeedViewModel>(
    context,
    attrs,
    defStyle
) {

    /**
     * Returns the adapter item only when position lies inside the normal items, so
     * RecyclerView.NO_POSITION (-1) and positions past them give null instead of an index error.
     */
    private fun getItem(position: Int): Any? {
        position.takeIf {
            it in 0 until (adapter as FeedMultiTypeAdapter).getNormalItemCount()
        }?.let {
            return (adapter as FeedMultiTypeAdapter).getItem(it)
        }
        return null
    }

    override fun initViews() {
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                val noneEmptySize = (adapter as FeedMultiTypeAdapter).getNormalItemCount()
                // Items past the normal items get no offsets set here.
                if (noneEmptySize > childAdapterPosition) {
                    // Index of the first CommonPageResultInfo; when there is none, firstOrNull
                    // gives null and indexOf(null) yields -1 unless the list holds a null.
                    val resultInfoStartIndex =
                        (adapter as FeedMultiTypeAdapter).items.indexOf(
                            (adapter as FeedMultiTypeAdapter).items.firstOrNull {
                                it is CommonPageResultInfo
                            }
                        )
                    // Parity from the first result card picks the column, assuming result cards
                    // sit together: with the first at index 2, position 2 gives 0 (left column,
                    // 15dp outer and 5dp inner) and position 3 gives 1 (5dp inner and 15dp outer).
                    val videoGap = (childAdapterPosition - resultInfoStartIndex) % 2
                    val adapterAt = getItem(childAdapterPosition)
                    when {
                        // Banners get 15dp side margins, plus a 20dp top margin only when the
                        // banner is the sole normal item.
                        adapterAt is HomeFeedBannerList -> {
                            outRect.set(
                                15.dipToPixels(),
                                if (noneEmptySize == 1) 20.dipToPixels() else 0,
                                15.dipToPixels(),
                                0
                            )
                        }
                        adapterAt is CommonPageResultInfo -> {
                            outRect.set(
                                if (videoGap == 0) 15.dipToPixels() else 5.dipToPixels(),
                                15.dipToPixels(),
                                if (videoGap == 0) 5.dipToPixels() else 15.dipToPixels(),
                                0
                            )
                        }
                        else -> {
                            super.getItemOffsets(outRect, view, parent, state)
                        }
                    }
                }
            }
        })
        val layoutManager = GridLayoutManager(context, 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Result cards take one of the two spans so two sit side by side; every other
                // item, including those past the normal items, spans the full width.
                return if ((adapter as FeedMultiTypeAdapter).getNormalItemCount()
                        .let { it > position && getItem(position) is CommonPageResultInfo }
                ) {
                    1
                } else {
                    2
                }
            }
        }
        setLayoutManager(layoutManager)
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = this@HomeFeedRecyclerView.layoutManager as GridLayoutManager
                val firstVisiblePosition = manager.findFirstVisibleItemPosition()
                // Set on every scroll to whether the first visible item is a big card; NO_POSITION
                // gives null from getItem and so sets false.
                vm.bigCardVisibleStub.set(
                    getItem(firstVisiblePosition) is HomeFeedBigCardInfo
                )
            }
        })
    }

    override fun createInitialPage(): ApiPage {
        return ApiPage(20, "0", true)
    }

    override suspend fun fetchPageSuspend() {
        // Always requests the audio stream type; nextParam and isFirstLoad come from the base
        // class paging state.
        vm.loadFeedPage(
            StreamType.AUDIO.type,
            nextParam, isFirstLoad
        )
    }

    override fun onDataLoaded(data: ApiPageResult<Any>, isFirstLoad: Boolean) {
        super.onDataLoaded(data, isFirstLoad)

        if (isFirstLoad) {
            // Only the first page decides whether the feed has a big card; later pages leave the
            // flag as it was.
            vm.hasBigCard.set(
                data.records.firstOrNull {
                    it is HomeFeedBigCardInfo
                } != null
            )
        }
        // 只返回空卡片时，替换列表中已有的空卡片
        if (data.records.size == 1 && data.records[0] is CommonEmptyMeta) {
            // Stops paging and clears the big-card flag, then swaps in the new empty card only
            // when the list already shows exactly one empty card.
            disableLoadMore()
            vm.bigCardVisibleStub.set(false)
            (adapter as FeedMultiTypeAdapter).apply {
                if (getNormalItemCount() == 1 && items[0] is CommonEmptyMeta) {
                    replaceItem(0, data.records[0])
                }
            }
        }

        // On the last page a no-more marker is appended after the normal items unless the page is
        // just an empty card; e.g. hasMore false with records [A, B] adds CommonNoMoreMeta at
        // index getNormalItemCount().
        if (!data.hasMore() && (data.records.isNullOrEmpty() || data.records[0] !is CommonEmptyMeta)) {
            (adapter as FeedMultiTypeAdapter).also {
                it.addItem(it.getNormalItemCount(), CommonNoMoreMeta())
            }
        }
    }

    override fun onVMBind() {
        super.onVMBind()
        // The first load waits for binding because fetchPageSuspend and getLoadListLiveData read
        // vm.
        load(true)
    }

    override fun getLoadListLiveData(): LoadListLiveData {
        return vm.loadListLiveData
    }

    override fun showLoading(showLoad: Boolean) {
        // During a refresh the base loading display is neither shown nor hidden.
        if (!isRefreshing()) {
            super.showLoading(showLoad)
        }
    }
}
