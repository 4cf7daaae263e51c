/*
 * Binds one audio quality row. The title shows the localized quality name in a set colour and
 * bold, then the bitrate. For example, type 1 shows the centre name followed by " (256) Kbps".
 * Each tap passes the item to the adapter's ItemBinder, between click-tracker begin and end calls.
 */
package com.netease.cloudmusic.live.ademo.create.ui

import android.content.Context
import android.text.SpannableStringBuilder
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.binding3.boldText
import com.netease.cloudmusic.live.demo.binding3.colorText
import com.netease.cloudmusic.live.startlive.ColorIds
import com.netease.cloudmusic.live.startlive.binding.StartLiveTitleBinding

class AudioQualityItemVH(private val binding: StartLiveTitleBinding, val clickListener: ItemBinder<AudioQualityItem>) :
    RecyclerView.ViewHolder(binding.root) {

    /**
     * The colour and bold styling applies only to the name; the appended bitrate text is plain.
     */
    private fun formatLabel(item: AudioQualityItem, context: Context): CharSequence {
        val name = AudioQualityItem.qualityName(item.audioQualityType)
        return SpannableStringBuilder(name.colorText(context.resources.getColor(ColorIds.qualityText)).boldText())
            .append(" ")
            .append("(${AudioQualityItem.bitrate(item.audioQualityType)})")
            .append(" ")
            .append("Kbps")
    }

    private fun onClick(item: AudioQualityItem, it: View) {
        ClickTracker.beginClick(it)
        // adapterPosition is read when the tap happens, not when the row was bound, so it reflects
        // later list changes. It can be RecyclerView.NO_POSITION (-1) if the row is being removed.
        clickListener.bindItem(it, adapterPosition, item)
        ClickTracker.endClick(it)
    }

    /**
     * position is not used here; clicks report adapterPosition instead.
     */
    fun bind(item: AudioQualityItem, position: Int) {
        binding.titleView.text = formatLabel(item, binding.root.context)
        binding.root.setOnClickListener {
            onClick(item, it)
        }
    }
}
