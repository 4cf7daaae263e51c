/*
 * Shows special tones in a four-column grid and tracks the single selected position. On a tap it
 * asks the view model to load the tone, then starts playback through the push player.
 * createContentView builds the adapter with this fragment as its click handler, onViewCreated
 * starts the list request, and onActivityCreated feeds the results into the adapter. Selection is
 * redrawn with payload-only item changes, not full rebinds.
 */
package com.netease.cloudmusic.live.ademo.music.specialtone

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.netease.cloudmusic.bilog.annotation.BILogPage
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.image.loader.ImageRequest2
import com.netease.cloudmusic.image.loader.WeakContextCallback
import com.netease.cloudmusic.live.ademo.player.PushPlayerViewModel
import com.netease.cloudmusic.live.startlive.binding.RecyclerBinding
import com.netease.lookabroad.appcommon.base.FragmentBase

@BILogPage(path = "page_SFX_voice")
class SpecialToneFragment : FragmentBase(), ItemBinder<SpecialToneMeta> {

    private val viewModel by lazy { ViewModelProvider(this)[SpecialToneViewModel::class.java] }

    private var binding: RecyclerBinding? = null

    private var adapter: SpecialToneAdapter? = null

    /**
     * -1 means nothing has been selected yet; otherwise this holds the adapter position last
     * tapped.
     */
    private var selectedPosition = -1

    private var player: PushPlayerViewModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.player.load()
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
        mainBinding: ViewDataBinding?
    ): View {
        val binding = RecyclerBinding.inflate(inflater)
        val adapter = SpecialToneAdapter(this, this)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        this.binding = binding
        this.adapter = adapter
        // This player is used in bindItem to start a tone once its load succeeds.
        player = PushPlayerViewModel.getViewModel(this)
        return binding.root
    }

    override fun bindItem(view: View?, position: Int, item: SpecialToneMeta?) {
        item ?: return
        // the payload tells each holder which position is selected now
        if (selectedPosition != -1) {
            // The old cell gets the new position as payload, sees a mismatch and drops back to its
            // static icon.
            adapter?.notifyItemChanged(selectedPosition, position)
        }
        // Tapping the same cell again notifies it twice with its own position, so the tone is
        // reloaded and replayed.
        adapter?.notifyItemChanged(position, position)
        selectedPosition = position
        // The callback is tied to the application context. On success, the request's cache key is
        // handed to the player under startSoundPlay.
        viewModel.loadSpecialTone(item.audioUrl, item.id, object : WeakContextCallback(
            AppContext.getInstance()
        ) {
            override fun onSuccess2(request: ImageRequest2?, drawable: Drawable?) {
                player?.player?.set("startSoundPlay", request?.cacheKey)
            }
        })
    }

    override fun clearCache() {

    }

    override fun createStatisticParams(): MutableMap<String, Any?> =
        mutableMapOf("s_ctype" to "spm", "s_cid" to "page_SFX_voice", "target_ext" to "page_SFX_voice")

    private fun updateList(result: StatusResult<Any, List<SpecialToneMeta>>) {
        // Failed results leave the current items unchanged.
        if (result.isSuccess) {
            adapter?.setItems(result.data)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        viewModel.player.observeLiveData(this) {
            updateList(it)
        }
    }

}
