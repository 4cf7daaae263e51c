/*
 * Shows the end screen's paged recommendation grid for ViewerEndViewModel. It fetches pages
 * through vm.loadEndList using the anchor's userId, lays live cards out two per row, and spaces
 * them with an item decoration. After each load it may disable paging or append a CommonNoMoreMeta
 * footer. Loading starts as soon as the view starts, and overlapping loads are dropped.
 */
package com.netease.cloudmusic.live.demo.end.ui.recycler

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
import com.netease.cloudmusic.live.demo.end.vm.ViewerEndViewModel
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.home.meta.CommonEmptyMeta
import com.netease.lookabroad.home.meta.CommonNoMoreMeta
import com.netease.lookabroad.home.meta.CommonPageResultInfo

class ViewerEndRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    KtxRecycleView<ViewerEndViewModel>(context, attrs, defStyleAttr) {

    override var mLoadImmediateWhenStarted: Boolean = true

    override fun initViews() {
        adapter = ViewerEndAdapter(this)
        layoutManager = GridLayoutManager(context, 2).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                // Live cards take one of the two spans, while empty and footer rows, and positions
                // at or beyond getNormalItemCount, span the full width.
                override fun getSpanSize(position: Int): Int {
                    return if ((adapter as ViewerEndAdapter).getNormalItemCount() > position
                        && (adapter as ViewerEndAdapter).getItem(position) is CommonPageResultInfo
                    ) 1 else 2
                }
            }

        }
        addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val childAdapterPosition = parent.getChildAdapterPosition(view)
                val itemCount = (adapter as ViewerEndAdapter).getNormalItemCount()
                // Index of the first live card, and column parity is counted from it so cards
                // alternate left and right after any leading full-width rows.
                val firstVarietyIndex =
                    (adapter as ViewerEndAdapter).items.indexOf((adapter as ViewerEndAdapter).items.find { it is CommonPageResultInfo })
                if (itemCount > childAdapterPosition) {
                    // Example with firstVarietyIndex 1: position 1 sits left (15dp outside, 5dp
                    // inside) and position 2 right (5dp inside, 15dp outside), giving a 10dp
                    // gutter, and both get a 20dp top.
                    val left = if ((childAdapterPosition - firstVarietyIndex) % 2 == 0) dipToPixels(15) else dipToPixels(5)
                    val top = if (childAdapterPosition - firstVarietyIndex < 2) dipToPixels(20) else dipToPixels(15)
                    val right = if ((childAdapterPosition - firstVarietyIndex) % 2 == 0) dipToPixels(5) else dipToPixels(15)
                    // The last item gets a 15dp bottom, and so does the second-to-last when it is
                    // a left card sharing the final row; with 5 normal items and firstVarietyIndex
                    // 1, positions 3 and 4 both get 15dp.
                    val bottom = when (itemCount - childAdapterPosition) {
                        1 -> dipToPixels(15)
                        2 -> {
                            if ((childAdapterPosition - firstVarietyIndex) % 2 == 0) dipToPixels(15) else 0
                        }
                        else -> 0
                    }
                    outRect.set(left, top, right, bottom)
                }
            }
        })
    }

    override fun createInitialPage(): ApiPage {
        return ApiPage(20, "0", true)
    }

    override suspend fun fetchPageSuspend() {
        // A null request, anchor or userId sends 0 as the anchor id.
        vm.loadEndList(vm.request?.anchor?.userId?.toLong() ?: 0, nextParam)
    }


    override fun onDataLoaded(data: ApiPageResult<Any>, isFirstLoad: Boolean) {
        super.onDataLoaded(data, isFirstLoad)
        // An empty placeholder as the first record of the first page stops further page loads.
        if (isFirstLoad) {
            if (!data.records.isNullOrEmpty() && data.records[0] is CommonEmptyMeta) {
                disableLoadMore()
            }
        }
        // When no pages remain, the footer goes after the normal items unless the page starts with
        // the empty placeholder, and an empty page still gets one.
        if (!data.hasMore() && (data.records.isNullOrEmpty() || data.records[0] !is CommonEmptyMeta)) {
            (adapter as ViewerEndAdapter).addItem((adapter as ViewerEndAdapter).getNormalItemCount(), CommonNoMoreMeta())
        }
    }

    override fun getLoadListLiveData(): LoadListLiveData {
        return vm.adapter
    }

    override fun loadData(showLoad: Boolean) {
        // Calls are ignored while a load runs, so repeated triggers don't start a second request.
        if (!isLoading()) {
            super.loadData(showLoad)
        }
    }
}
