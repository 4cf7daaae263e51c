/*
 * Footer holder for the loading row. It implements the load-state listener on a plain
 * NovaViewHolder and binds no item.
 */
package com.netease.lookabroad.home.holder

import android.view.View

import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.lookabroad.home.interf.binding.LoadingFeedBinding

class CommonLoadingHolder(binding: LoadingFeedBinding) :
    NovaRecyclerView.NovaViewHolder(binding.root),
    NovaRecyclerView.LoadNovaViewHolder.StateListener {
    override fun onLoadStateChanged(visible: Boolean, isReachEnd: Boolean) {
        // When visible is false the view uses GONE, so the footer takes no space instead of
        // leaving a blank gap.
        itemView.visibility = if (visible) View.VISIBLE else View.GONE
    }
}
