/*
 * Adapter for the dynamic bottom button row. Each ButtonInfo's buttonType selects one of three
 * view types, and the view type decides which holder and layout to inflate. Binding then gives the
 * holder the shared click callback and copies the item's weight into its flex layout params.
 */
package com.netease.cloudmusic.live.demo.bottom.dynamic.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.google.android.flexbox.FlexboxLayoutManager
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.live.demo.bottom.dynamic.meta.ButtonInfo
import com.netease.cloudmusic.live.demo.databinding.ButtonBinding
import com.netease.cloudmusic.live.demo.databinding.LiveLabelBinding
import com.netease.cloudmusic.live.demo.databinding.ButtonInfoBinding

class BottomButtonAdapter(
    private val onItemClickListener: ItemBinder<ButtonInfo>
) : NovaRecyclerView.NovaAdapter<ButtonInfo, BaseBottomViewHolder>() {

    companion object {
        /**
         * These are view-type ids, separate from the buttonType values; any buttonType other than
         * VIEWER_MORE or VIEWER_COMMENT maps to NORMAL.
         */
        const val NORMAL = 10000
        const val MORE = 10001
        const val COMMENT = 10002
    }

    override fun getNormalItemViewType(position: Int): Int {
        return when (getItem(position).buttonType) {
            ButtonInfo.VIEWER_MORE -> MORE
            ButtonInfo.VIEWER_COMMENT -> COMMENT
            else -> NORMAL
        }
    }

    override fun onBindNormalViewHolder(holder: BaseBottomViewHolder?, position: Int) {
        val info = getItem(position)
        holder?.bind(position, info, onItemClickListener)

        // Applies only when the item's params are FlexboxLayoutManager params; flexGrow splits the
        // row's spare width, so buttons weighted 1 and 0 give all the spare space to the first.
        holder?.itemView?.layoutParams?.let { params ->
            if (params is FlexboxLayoutManager.LayoutParams) {
                params.flexGrow = info.weight
            }
        }
    }

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseBottomViewHolder {
        return when (viewType) {
            MORE -> MoreBottomViewHolder(ButtonBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
            COMMENT -> CommentBottomViewHolder(LiveLabelBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
            else -> NormalBottomViewHolder(ButtonInfoBinding.inflate(LayoutInflater.from(parent?.context), parent, false))
        }
    }
}
