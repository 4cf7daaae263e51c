/*
 * Binds a gift record list layout to a FlowRecordViewModel owned by the hosting dialog. It also
 * hands that view model the live id taken from the dialog's arguments.
 */
package com.netease.lookabroad.gift.record

import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.lookabroad.gift.binding.GiftRecordListBinding
import com.netease.lookabroad.gift.record.viewmodel.FlowRecordViewModel

class FlowRecordPanelViewHolder(owner: CommonDialogFragment, binding: GiftRecordListBinding)
    : NovaRecyclerView.NovaViewHolder(binding.root) {

    /**
     * Keyed to the dialog fragment, so holders created for the same dialog share one view model
     * instance.
     */
    private val viewModel by lazy { ViewModelProvider(owner).get(FlowRecordViewModel::class.java) }

    init {
        // Falls back to 0 when the dialog has no arguments bundle.
        viewModel.liveId = owner.arguments?.getLong("extra_live_id") ?: 0L
        binding.viewModel = viewModel
        binding.recordList.bindViewModel(viewModel)
    }
}
