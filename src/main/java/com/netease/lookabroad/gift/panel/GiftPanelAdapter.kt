/*
 * Supplies the pages of the gift panel to a recycler list. Each item is an integer tab value that
 * is also returned as the view type. Creating a holder maps that type to a backpack, record or
 * gift page holder. Every holder gets the dialog, and backpack and gift pages also get the shared
 * panel UI info. Binding does nothing, so each page fills itself from what it received when it was
 * created.
 */
package com.netease.lookabroad.gift.panel

import android.view.LayoutInflater
import android.view.ViewGroup
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.lookabroad.gift.backpack.ui.BackpackPanelViewHolder
import com.netease.lookabroad.gift.binding.GiftRecordListBinding
import com.netease.lookabroad.gift.binding.ListBinding
import com.netease.lookabroad.gift.gift.ui.GiftPanelViewHolder
import com.netease.lookabroad.gift.panel.meta.GiftPanelConst
import com.netease.lookabroad.gift.panel.meta.GiftPanelUIInfo
import com.netease.lookabroad.gift.record.FlowRecordPanelViewHolder

class GiftPanelAdapter(private val owner: CommonDialogFragment, private val uiInfo: GiftPanelUIInfo) : NovaRecyclerView.NovaAdapter<Int, NovaRecyclerView.NovaViewHolder>() {
    // Each item is the view type of one panel page: 10003 backpack, 10002 record, others gifts
    override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): NovaRecyclerView.NovaViewHolder = when (viewType) {
        GiftPanelConst.TAB.TAB_BACKPACK -> {
            BackpackPanelViewHolder(owner, uiInfo, ListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        GiftPanelConst.TAB.TAB_RECORD -> {
            FlowRecordPanelViewHolder(owner, GiftRecordListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
        else -> {
            GiftPanelViewHolder(owner, uiInfo, ListBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    /**
     * Because items are the view types, two equal tab values in the list yield holders of the same
     * kind.
     */
    override fun getNormalItemViewType(position: Int) = items[position]

    /**
     * Left empty because holders take all their inputs in their constructors, so binding a
     * recycled holder to a new position changes nothing.
     */
    override fun onBindNormalViewHolder(holder: NovaRecyclerView.NovaViewHolder, position: Int) {
    }

}
