/*
 * Base adapter for the paged list view that builds a layout inflater once from the list view's
 * context, for subclasses to create item views with.
 */
package com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview

import android.view.LayoutInflater
import com.netease.cloudmusic.common.nova.typebind.TypeBindedAdapter

abstract class KtxInflaterAdapter<VH : KtxBaseViewHolder<*, *>>(recyclerView: KtxRecycleView<*>) :
    TypeBindedAdapter<Any>() {

    val inflater: LayoutInflater = LayoutInflater.from(recyclerView.context)
}
