/*
 * Turns a list of MusicInfo into rows of two kinds. An item whose musicId is "clearItem" gets a
 * clear-row holder; every other item gets a full music row. The type picked in
 * getNormalItemViewType comes back to onCreateNormalViewHolder, and binding only reaches
 * BaseMusicVH holders.
 */
package com.netease.cloudmusic.live.ademo.music.localmusc

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.live.startlive.binding.PlayerPanelBinding
import com.netease.cloudmusic.live.startlive.binding.StartLiveRootBinding
import com.netease.cloudmusic.utils.alwaysLifecycle

class MusicAdapter(private val owner: Fragment, private val clickListener: ItemBinder<MusicInfo>, private val viewType: Int) : NovaRecyclerView.NovaAdapter<MusicInfo, NovaRecyclerView.NovaViewHolder?>() {
    protected override fun getNormalItemViewType(i: Int): Int {
        val info = this.getItem(i)
        // 101 marks the clear sentinel and 100 every other item; onCreateNormalViewHolder tests
        // for 101 only.
        return if ("clearItem" == info.musicId) 101 else 100
    }

    override fun onCreateNormalViewHolder(viewGroup: ViewGroup, i: Int): NovaRecyclerView.NovaViewHolder? {
        if (i == 101) {
            val binding = StartLiveRootBinding.inflate(LayoutInflater.from(viewGroup.context))
            return MusicItemClearVH(binding, this.clickListener)
        } else {
            val binding = PlayerPanelBinding.inflate(LayoutInflater.from(viewGroup.context))
            return MusicItemViewHolder(binding, owner.alwaysLifecycle, this.clickListener, viewType)
        }
    }

    override fun onBindNormalViewHolder(vh: NovaRecyclerView.NovaViewHolder?, i: Int) {
        // The clear-row holder is not a BaseMusicVH, so it is never bound and keeps its static
        // layout.
        if (vh is BaseMusicVH) {
            vh.bind(this.getItem(i), i)
        }
    }

    companion object
}
