/*
 * Binds one music row and keeps its play icon in step with the shared local music view model. For
 * viewType 0, bind and two LiveData observers choose added or add from containsId, and a tap
 * switches to added at once. Other view types show the item action icon. Every click forwards the
 * bound position and item to the ItemBinder.
 */
package com.netease.cloudmusic.live.ademo.music.localmusc

import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.live.ademo.music.meta.MusicInfo
import com.netease.cloudmusic.live.startlive.DrawableIds
import com.netease.cloudmusic.live.startlive.ViewIds
import com.netease.cloudmusic.live.startlive.binding.PlayerPanelBinding
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.ui.BindingAdapters.setPressDrawable

class MusicItemViewHolder(val binding: PlayerPanelBinding, owner: LifecycleOwner, onItemClickListener: ItemBinder<MusicInfo>, val viewType: Int) : BaseMusicVH(binding) {

    private val lifecycleOwner: LifecycleOwner
    private val clickListener: ItemBinder<MusicInfo>

    private var currentMusic: MusicInfo? = null
    /**
     * Read by the observers; it stays null until the first bind, so they leave the icon alone
     * before then.
     */
    private var boundMusic: MusicInfo? = null
    private var position = 0

    private val itemClickListener = View.OnClickListener { view: View -> this.onItemClick(view) }

    /**
     * Same lookup as viewModel in the base class, but a plain cast, so a context that is not a
     * FragmentActivity throws ClassCastException.
     */
    private val viewModel2 = LocalMusicViewModel.getInstance2(binding.root.context as FragmentActivity)

    init {
        this.lifecycleOwner = owner

        this.clickListener = onItemClickListener

        binding.lifecycleOwner = owner
        binding.clickListener = this.itemClickListener
        binding.musicPlayer = viewModel.player
        binding.localMusicHandler = viewModel
        // Both observers last as long as owner, not this holder, and ignore the emitted value. A
        // recycled holder keeps reacting, always against the item it was last bound to.
        viewModel2.player.getCurrentMusicLiveData().observe(owner) { i -> this.updateSelectedIcon(i) }
        viewModel2.currentMusicLiveData.observe(owner) { i -> this.updateAvailableIcon(i) }
    }

    private fun updateSelectedIcon(i: MusicInfo) {
        if (this.boundMusic != null && this.viewType == 0) {
            if (viewModel2.containsId(this.boundMusic!!.id)) {
                setPressDrawable(binding.playIcon, binding.root.resources.getDrawable(DrawableIds.iconAdded))
                binding.playIcon.setOnClickListener(null)
            } else {
                binding.playIcon.setOnClickListener(this.itemClickListener)
                setPressDrawable(binding.playIcon, binding.root.resources.getDrawable(DrawableIds.iconAdd))
            }
        }
    }

    private fun updateAvailableIcon(i: MusicInfo) {
        if (this.boundMusic != null && this.viewType == 0) {
            if (viewModel2.containsId(this.boundMusic!!.id)) {
                setPressDrawable(binding.playIcon, binding.root.resources.getDrawable(DrawableIds.iconAdded))
                binding.playIcon.setOnClickListener(null)
            } else {
                binding.playIcon.setOnClickListener(this.itemClickListener)
                setPressDrawable(binding.playIcon, binding.root.resources.getDrawable(DrawableIds.iconAdd))
            }
        }
    }

    private fun onItemClick(view: View) {
        ClickTracker.beforeClick(view)
        if (view.id == ViewIds.playIcon && this.viewType == 0) {
            // Shows added at once and drops the icon's listener, so further taps do nothing until
            // the row is rebound or an observer finds the id missing.
            setPressDrawable(binding.playIcon, binding.root.resources.getDrawable(DrawableIds.iconAdded))
            binding.playIcon.setOnClickListener(null)
        }
        this.clickListener.bindItem(view, this.position, this.currentMusic)
        ClickTracker.afterClick(view)
    }

    override fun bind(info: MusicInfo, pos: Int) {
        binding.musicInfo = info
        this.position = pos
        this.currentMusic = info
        this.boundMusic = info
        // Re-attached first because an earlier item in this recycled holder may have cleared it;
        // the added branch removes it again.
        binding.playIcon.setOnClickListener(this.itemClickListener)
        if (this.viewType == 0) {
            if (viewModel2.containsId(info.id)) {
                setPressDrawable(binding.playIcon, binding.root.resources.getDrawable(DrawableIds.iconAdded))
                binding.playIcon.setOnClickListener(null)
            } else {
                setPressDrawable(binding.playIcon, binding.root.resources.getDrawable(DrawableIds.iconAdd))
            }
        } else {
            setPressDrawable(binding.playIcon, binding.root.resources.getDrawable(DrawableIds.iconItemAction))
        }
    }
}
