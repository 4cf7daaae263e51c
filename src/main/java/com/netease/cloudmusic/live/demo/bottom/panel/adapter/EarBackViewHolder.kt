/*
 * Panel tile for the ear-back switch. Its icon reflects a persisted boolean preference, which is
 * read again on every bind, and its title comes from a fixed string resource rather than from the
 * item. The holder only reads the preference and sends clicks to the ItemBinder, so the icon
 * changes only when the tile is bound again.
 */
package com.netease.cloudmusic.live.demo.bottom.panel.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.live.demo.DrawableIds
import com.netease.cloudmusic.live.demo.ResIds
import com.netease.cloudmusic.live.demo.databinding.ItemAvatarBinding
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.preference.AppSettingsPreference
import com.netease.lookabroad.appcommon.ui.BindingAdapters

class EarBackViewHolder(private val binding: ItemAvatarBinding) : BaseBottomPanelViewHolder(binding) {

    companion object {
        fun create(parent: ViewGroup?): EarBackViewHolder =
            EarBackViewHolder(ItemAvatarBinding.inflate(LayoutInflater.from(parent!!.context), parent, false))
    }
    // Persisted ear-back switch state, off by default
    private var earBackPref: Boolean by AppSettingsPreference.createDelegate("earBackPref", false)

    fun isEarBackEnabled(): Boolean = earBackPref
    override fun bind(pos: Int, info: BottomPanelItem, itemClick: ItemBinder<BottomPanelItem>) {
        // The on/off state picks between two drawables; the item's own iconRes and titleRes are
        // not used by this holder.
        if (isEarBackEnabled()) {
            BindingAdapters.setPressDrawable(binding.avatar, binding.root.resources.getDrawable(DrawableIds.earBackOn))
        } else {
            BindingAdapters.setPressDrawable(binding.avatar, binding.root.resources.getDrawable(DrawableIds.earBackOff))
        }
        binding.title.setText(binding.root.resources.getString(ResIds.earBackTitle))
        itemView.setOnClickListener {
            ClickTracker.begin(it)
            itemClick.bindItem(it, adapterPosition, info)
            ClickTracker.end(it)
        }
    }
}
