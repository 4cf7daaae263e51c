/*
 * Builds special-tone grid cells from a data-bound layout and binds them. A full bind sets the
 * item and its position, while a bind with an Int payload only switches the cell between the
 * playing animation and its static icon.
 */
package com.netease.cloudmusic.live.ademo.music.specialtone

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.live.startlive.binding.SpecialToneBinding

class SpecialToneAdapter(private val clickListener: ItemBinder<SpecialToneMeta>, private val fragment: Fragment) : NovaRecyclerView.NovaAdapter<SpecialToneMeta, SpecialToneViewHolder>() {

    override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): SpecialToneViewHolder {
        val binding = SpecialToneBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SpecialToneViewHolder(binding, clickListener, fragment)
    }

    override fun onBindNormalViewHolder(holder: SpecialToneViewHolder?, position: Int) {
        holder?.bind(getItem(position), position)
    }

    override fun onBindViewHolder(
        holder: NovaRecyclerView.NovaViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // With no payload, the cell gets a full rebind through the normal path. With payloads,
        // only the first is read, and it is cast to Int as the newly selected position.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }
        if (holder is SpecialToneViewHolder) {
            holder.onSelectionChanged(position, payloads[0] as Int)
        }
    }
}
