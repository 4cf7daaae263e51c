/*
 * Shows the music list published by the activity-level LocalMusicViewModel in a vertical
 * RecyclerView, and turns row clicks into playback or add actions. Clicks reach bindItem, which
 * picks an action from the clicked view's id. The list is observed from dispatchActivityCreated,
 * and each emission replaces all adapter items through applyList. Whether a tap pauses or starts
 * playback depends on the track that viewModel.player currently reports.
 */
package com.netease.cloudmusic.live.ademo.music.panel.select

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

class MusicOptionalFragment : BaseFragment(), ItemBinder<MusicInfo> {

    /**
     * Built when the fragment object is created, before any view exists, and given this fragment
     * twice; the fragment is also the ItemBinder<MusicInfo> whose bindItem handles row clicks.
     */
    private val adapter = MusicAdapter(this, this, 0)

    /**
     * Lazy because requireActivity() throws until the fragment is attached, so the first use must
     * come after attachment.
     */
    private val viewModel by lazy { LocalMusicViewModel.getInstance2(requireActivity()) }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        mainBinding: ViewDataBinding?
    ): View {
        // Inflated without a parent, so the root gets no layout params from the container.
        val binding = RecyclerPageBinding.inflate(inflater)

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())

        return binding.root
    }

    override fun onLoadData(savedInstanceState: Bundle?) {

    }

    override fun dispatchActivityCreated() {
        super.dispatchActivityCreated()
        // Each emitted list, which may be null, is passed to applyList.
        viewModel.displayedMusicLiveData.observe(alwaysLifecycle) {
            applyList(it)
        }
    }

    override fun bindItem(v: View, position: Int, item: MusicInfo) {
        when (v.id) {
            ViewIds.playButton,
            ViewIds.itemLayout -> {
                // Null when the player reports no current music, which always leads to the else
                // branch.
                val current = viewModel.player.getCurrentMusicLiveData().value

                // 如果点击的是当前音乐
                if (current != null && current.id == item.id) {
                    // Tracks are matched by id, not by object, and this pauses without checking
                    // isPlaying: if track "a" is current, tapping "a" pauses and tapping "b" calls
                    // startMusic(b).
                    viewModel.pausePlayback()
                } else {
                    viewModel.startMusic(item)
                }
            }

            ViewIds.actionButton -> {
                // addMusic takes a list, so the single item is wrapped in a new one.
                viewModel.addMusic(mutableListOf(item))
            }
        }
    }

    companion object {
        private fun MusicOptionalFragment.applyList(list: List<MusicInfo>?) {
            // A null list goes straight to setItems.
            adapter.setItems(list)
        }
    }

    fun clearCache() {

    }
}
