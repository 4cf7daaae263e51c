/*
 * Shows the selected music list from allMusicLiveData, with an extra clear-all row at the top, and
 * maps row clicks to play, pause, remove or remove-all. The structure matches the optional list:
 * the adapter reports clicks to bindItem, and each list emission rebuilds the adapter through
 * applyList. Unlike the optional list, tapping the current track pauses it only while it is
 * playing. If it is paused, the tap starts it again.
 */
package com.netease.cloudmusic.live.ademo.music.panel.selected

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.cloudmusic.common.framework2.base.BaseFragment
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.live.ademo.music.localmusc.LocalMusicViewModel
import com.netease.cloudmusic.live.ademo.music.localmusc.MusicAdapter
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.live.startlive.ViewIds
import com.netease.cloudmusic.live.startlive.binding.RecyclerPageBinding
import com.netease.cloudmusic.utils.alwaysLifecycle

class MusicSelectedFragment : BaseFragment(), ItemBinder<MusicInfo> {

    /**
     * Gets this fragment twice, like the optional list's adapter, but with 1 as the third argument
     * instead of 0.
     */
    private val adapter = MusicAdapter(this, this, 1)
    /**
     * Lazy so that requireActivity() runs only after attachment.
     */
    private val viewModel by lazy { LocalMusicViewModel.getInstance2(requireActivity()) }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        mainBinding: ViewDataBinding?
    ): View {
        val binding = RecyclerPageBinding.inflate(inflater)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        return binding.root
    }

    override fun onLoadData(savedInstanceState: Bundle?) {

    }

    override fun dispatchActivityCreated() {
        super.dispatchActivityCreated()

        // Rows are rebuilt from scratch on each emission, so the clear-all row is inserted again
        // every time.
        viewModel.allMusicLiveData.observe(alwaysLifecycle) {
            applyList(it)
        }
    }

    override fun bindItem(v: View, position: Int, item: MusicInfo) {
        when (v.id) {
            ViewIds.playButton,
            ViewIds.itemLayout -> {
                // Pause needs three things: a current track, the same id, and isPlaying() true.
                // The early return then skips startMusic. If "a" is current but paused, tapping
                // "a" falls through and calls startMusic(a).
                viewModel.player.getCurrentMusicLiveData().value?.let {
                    if (it.id == item.id) {
                        if (viewModel.player.isPlaying()) {
                            viewModel.pausePlayback()
                            return
                        }
                    }
                }

                viewModel.startMusic(item)
            }

            ViewIds.actionButton -> {
                // Removes only the tapped item. The list change comes back through
                // allMusicLiveData.
                viewModel.removeMusic(item)
            }

            ViewIds.clearAllButton -> {
                // Passes no item, so which row's button was tapped does not matter.
                viewModel.removeAllMusic()
            }
        }
    }

    companion object {
        private fun MusicSelectedFragment.applyList(list: List<MusicInfo>?) {
            // A null or empty list leaves the adapter with no rows at all, not even the clear-all
            // row.
            adapter.setItems(list)
            // 添加“全部清空”按钮
            if (!list.isNullOrEmpty()) {
                // 插入一个“全部清空”的item
                adapter.addItem(
                    0,
                    MusicInfo("clearItem")
                )
            }
        }
    }

    fun clearCache() {
    }
}
