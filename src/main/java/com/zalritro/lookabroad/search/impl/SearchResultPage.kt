/*
 * A list page delegate for search results. It supplies a SearchResultAdapter bound to the given
 * click listener and sets the RecyclerView up as a vertical list with dividers and no item
 * animations. The name, view-model class and index pass unchanged to ListPageDelegate.
 */
package com.zalritro.lookabroad.search.impl

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView
import com.netease.cloudmusic.common.framework2.base.PagedStatusAdapter
import com.netease.cloudmusic.common.framework2.base.page.ListPageDelegate
import com.netease.cloudmusic.common.paging.viewmodel.ContextViewModel
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.search.impl.ColorIds
import com.zalritro.lookabroad.search.impl.meta.SearchRecord
import com.netease.play.ui.DividerDecoration

class SearchResultPage(
    name: String?,
    vmClazz: Class<out ContextViewModel>,
    index: Int,
    private val itemClickListener: ItemBinder<SearchRecord>
) : ListPageDelegate<SearchRecord>(name, vmClazz, index) {
    override fun createAdapter(): PagedStatusAdapter<*, *> {
        return SearchResultAdapter(itemClickListener)
    }

    override fun bindRecyclerView(recyclerView: CommonRecyclerView) {
        recyclerView.layoutManager =
            LinearLayoutManager(recyclerView.context)
        // Tells the RecyclerView that adapter changes never alter its own size, so updates skip a
        // relayout of its parent.
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(
            DividerDecoration(
                RecyclerView.VERTICAL,
                dipToPixels(65),
                0,
                ScreenUtils.dpToPx(0.5f),
                recyclerView.context.resources.getColor(ColorIds.COLOR_PRIMARY)
            )
        )
        // With no animator, paged updates redraw rows at once without change animations.
        recyclerView.itemAnimator = null
    }
}
