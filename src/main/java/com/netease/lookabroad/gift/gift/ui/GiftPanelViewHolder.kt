/*
 * Builds the gift tab page. It sets up the list with an empty adapter, submits each list
 * GiftManager publishes and copies adapter selections into the shared viewModel. On tab switches
 * it restores or clears the selection. The empty-state UI and logging are bound before the forced
 * load that ends init, so every observer is registered before that load runs.
 */
package com.netease.lookabroad.gift.gift.ui

import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.lookabroad.gift.GiftManager
import com.netease.lookabroad.gift.GiftStrings
import com.netease.lookabroad.gift.binding.ListBinding
import com.netease.lookabroad.gift.panel.meta.GiftPanelConst
import com.netease.lookabroad.gift.panel.meta.GiftPanelUIInfo
import com.netease.lookabroad.gift.panel.ui.BasePanelViewHolder
import com.netease.lookabroad.gift.panel.ui.PackListAdapter
import com.netease.play.gift.meta.PackItem

open class GiftPanelViewHolder constructor(
    owner: CommonDialogFragment,
    panelUIInfo: GiftPanelUIInfo,
    private val binding: ListBinding,
    tabId: Int = 0
) : BasePanelViewHolder(owner, binding.root, tabId) {

    init {
        setupRecycler()
        adapter.setItems(mutableListOf())
        // If getPanelLiveData returns null, no observer is added; the bottom bar only follows list
        // emptiness while the gift tab is current, but lists are always submitted.
        GiftManager.getPanelLiveData()?.observe(owner) {
            if (viewModel.tab.value == GiftPanelConst.TAB.TAB_GIFT) {
                panelUIInfo.bottomVisible.set(it.isNotEmpty())
            }
            submitList(it)
        }
        // addSource makes viewModel.selectedItem a mediator that copies each value of this
        // holder's selectedItem.
        viewModel.selectedItem.addSource(selectedItem) {
            viewModel.selectedItem.value = it
        }
        viewModel.tab.observe(owner) {
            if (it == GiftPanelConst.TAB.TAB_GIFT) {
                // On returning to the gift tab, the bottom bar appears unless the list is flagged
                // empty; on any other tab the selection is cleared.
                panelUIInfo.bottomVisible.set(!listInfo.empty.get())
                (adapter.items as? List<PackItem>)?.let { data ->
                    restoreSelection(data)
                }
            } else {
                (adapter as? GiftPanelAdapter)?.clearSelection()
            }
        }
        binding.setUiInfo(listInfo)
        binding.emptyView.setText(context.getString(GiftStrings.empty_hint))
        BiLog.from(binding.root).page("page_gift_panel").newLog().module("spm").target("gift").extras {
            it.put("target_ext", "gift")
        }
        GiftManager.loadPanelList(force = true)
    }

    override fun restoreSelection(list: List<PackItem>): Int? {
        // Off the gift tab, this returns 0 without calling super, so nothing is restored.
        return if (viewModel.tab.value == GiftPanelConst.TAB.TAB_GIFT) {
            super.restoreSelection(list)
        } else {
            0
        }
    }

    override fun getRecyclerView(): NovaRecyclerView<Any> {
        return binding.recyclerView
    }

    override fun createAdapter(): PackListAdapter<*> {
        // tabId fills the adapter's pageSize parameter.
        return GiftPanelAdapter(tabId, selectedItem, binding.recyclerView)
    }
}
