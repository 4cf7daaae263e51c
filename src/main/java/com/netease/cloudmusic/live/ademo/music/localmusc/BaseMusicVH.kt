/*
 * Abstract base for music row holders: each subclass gets the LocalMusicViewModel looked up from
 * its view's FragmentActivity, and the adapter calls bind on every row. Construction throws if no
 * such activity is found.
 */
package com.netease.cloudmusic.live.ademo.music.localmusc

import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.utils.getFragmentActivity
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo

abstract class BaseMusicVH(binding: ViewDataBinding) : NovaRecyclerView.NovaViewHolder(binding.root) {
    protected val viewModel = LocalMusicViewModel.getInstance2(binding.root.context.getFragmentActivity()!!)

    abstract fun bind(info: MusicInfo, position: Int)
}
