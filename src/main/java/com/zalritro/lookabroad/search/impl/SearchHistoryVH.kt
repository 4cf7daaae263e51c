/*
 * Binds one search-history entry as a half-width tile. The width is fixed once when the holder is
 * created. Each bind sets the text, a click handler that reports the current adapter position, and
 * analytics tags keyed by the entry text.
 */
package com.zalritro.lookabroad.search.impl

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.search.impl.binding.ItemSearchHistoryBinding

class SearchHistoryVH(private val binding: ItemSearchHistoryBinding, val onItemClickListener: ItemBinder<String>) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Requires the root's layout params to be MarginLayoutParams. Two tiles fit per row after
     * taking 40dp and 20dp off the screen width; for example, 1080px at density 3 gives (1080 −
     * 120 − 60) / 2 = 450px.
     */
    init {
        binding.root.apply {
            layoutParams =
                    (layoutParams as ViewGroup.MarginLayoutParams).also {
                        it.width = (ScreenUtils.getScreenWidth(this.context) - ScreenUtils.dp2px(40f) - ScreenUtils.dp2px(20f)) / 2
                    }
        }
    }

    private fun onItemClick(item: String, view: View) {
        onItemClickListener.bindItem(view, adapterPosition, item)
    }

    fun bindHistory(history: String, position: Int) {
        binding.historyText.text = history
        // The click reports adapterPosition at click time, not the position passed to bindHistory.
        binding.root.setOnClickListener { onItemClick(history, it) }
        BiLog.view(binding.root).elementId("btn_search_his_text").markElement().key("spm").value(history)
                .position(position)
                .params { it["target_ext"] = history }
        BiLog.exposure(binding.root, "SearchHistoryVH_${history}")
    }
}
