/*
 * Row holder for the clear entry. A tap on its root layout reports a MusicInfo built from
 * "clearItem", at position 0, to the shared item listener, inside click tracking.
 */
package com.netease.cloudmusic.live.ademo.music.localmusc

import android.view.View
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.live.startlive.binding.StartLiveRootBinding
import com.netease.cloudmusic.tracker.click.ClickTracker

class MusicItemClearVH(binding: StartLiveRootBinding, onItemClickListener: ItemBinder<MusicInfo>) : NovaRecyclerView.NovaViewHolder(binding.root) {

    private val clickListener: ItemBinder<MusicInfo>

    init {
        this.clickListener = onItemClickListener
        binding.rootLayout.setOnClickListener { view: View? -> this.handleClick(view) }
    }

    private fun handleClick(view: View?) {
        ClickTracker.beforeClick(view)
        // The row is never bound from the adapter, so each click builds a new sentinel instead of
        // reading an adapter item.
        this.clickListener.bindItem(view, 0, MusicInfo("clearItem"))
        ClickTracker.afterClick(view)
    }
}
