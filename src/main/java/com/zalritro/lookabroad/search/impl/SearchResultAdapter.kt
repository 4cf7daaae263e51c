/*
 * A paged adapter for search records that builds every record row from one layout. It switches to
 * a SearchStatusVH for the empty, error and loading states. Item clicks go to the listener passed
 * in.
 */
package com.zalritro.lookabroad.search.impl

import android.content.Context
import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.common.framework2.base.StatusViewHolder
import com.netease.cloudmusic.common.nova.autobind.BaseBindingAdapter
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.list.change.LoadState
import com.netease.lookabroad.search.impl.LayoutIds
import com.zalritro.lookabroad.search.impl.meta.SearchRecord

class SearchResultAdapter(onItemClickListener: ItemBinder<SearchRecord>) :
    BaseBindingAdapter<SearchRecord, SearchRecordVH>(onItemClickListener) {

    override fun createStatusViewHolder(context: Context?): StatusViewHolder {
        // The context is asserted non-null, so a null one throws here.
        return SearchStatusVH(context!!, null)
    }

    override fun isStatusState(state: LoadState?): Boolean {
        // Returns false for every other state, null included.
        return state == LoadState.EMPTY || state == LoadState.ERROR || state == LoadState.LOADING
    }

    // every record holder uses the same item layout
    override fun getLayoutId(clazz: Class<out TypeBindingViewHolder<Any, ViewDataBinding>>?): Int {
        return LayoutIds.item_search_record
    }
}
