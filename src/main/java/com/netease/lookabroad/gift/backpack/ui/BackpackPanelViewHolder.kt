/*
 * Hosts the backpack tab of the gift panel. It sets up the list, loads backpack data through
 * BackpackViewModel, submits it and pushes it to GiftManager's controller. Single-item updates
 * from GiftManager are applied in place, deferred past any running layout pass. The bottom bar is
 * toggled only while the backpack tab is active, and leaving the tab clears the selection.
 */
package com.netease.lookabroad.gift.backpack.ui

import android.view.ViewTreeObserver
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.lookabroad.gift.GiftManager
import com.netease.lookabroad.gift.R
import com.netease.lookabroad.gift.backpack.viewmodel.BackpackViewModel
import com.netease.lookabroad.gift.binding.ListBinding
import com.netease.lookabroad.gift.panel.meta.GiftPanelConst
import com.netease.lookabroad.gift.panel.meta.GiftPanelUIInfo
import com.netease.lookabroad.gift.panel.ui.BasePanelViewHolder
import com.netease.lookabroad.gift.panel.ui.PackListAdapter
import com.netease.play.gift.meta.PackItem

open class BackpackPanelViewHolder(
    owner: CommonDialogFragment,
    private val panelUIInfo: GiftPanelUIInfo,
    private val binding: ListBinding,
    tabId: Int = 1048576
) : BasePanelViewHolder(owner, binding.root, tabId) {

    override fun getRecyclerView(): NovaRecyclerView<Any> = binding.recyclerView

    override fun createAdapter(): PackListAdapter<*> =
        BackpackAdapter(tabId, selectedItem, binding.recyclerView)

    override fun restoreSelection(list: List<PackItem>): Int? {
        // Only the backpack tab restores the earlier selection; any other tab returns 0.
        return if (viewModel.tab.value == GiftPanelConst.TAB.TAB_BACKPACK) super.restoreSelection(list) else 0
    }

    protected fun handleItemUpdate(item: PackItem?) {
        if (item == null) return
        if (getRecyclerView().isComputingLayout) {
            // Defer the update until the RecyclerView has finished its layout pass
            getRecyclerView().viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    val listener = this
                    getRecyclerView().viewTreeObserver.apply {
                        if (this.isAlive) {
                            // Removing itself first makes the listener fire once; if layout is
                            // still running, the retry registers a new one. When the observer is
                            // no longer alive, the update is dropped.
                            this.removeOnPreDrawListener(listener)
                            handleItemUpdate(item)
                        }
                    }
                    // Returning true lets the pending draw go ahead.
                    return true
                }
            })
        } else {
            updateItem(item)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun updateItem(item: PackItem) {
        val rawList = adapter.getItems() as MutableList<PackItem>
        // Items are matched by id; an id not in the list is ignored.
        val index = rawList.indexOfFirst { it is PackItem && it.id == item.id }
        if (index != -1) {
            // A count of zero or less removes the row, e.g. using the last unit drops it and hides
            // the bottom bar if the list is now empty.
            if (item.property.num <= 0) {
                rawList.removeAt(index)
                submitList(rawList)
                if (viewModel.tab.value == GiftPanelConst.TAB.TAB_BACKPACK)
                    panelUIInfo.bottomVisible.set(rawList.isNotEmpty())
            } else {
                // A positive count keeps the stored entry and notifies the row with the new item
                // as payload.
                adapter.notifyItemChanged(index, item)
            }
        }
    }

    private fun initViewModel() {
        val backpackViewModel = ViewModelProvider(owner).get(BackpackViewModel::class.java)
        backpackViewModel.loadPanel(
            if (owner.arguments?.getBoolean("extra_is_anchor", false) == true) {
                1
            } else {
                0
            },
            owner.arguments?.getLong("extra_live_id")
                ?: 0L
        )
        backpackViewModel.getPanelData().observe(owner) {
            // Failed or null results leave the current list untouched.
            if (it.isSuccessful && it.data != null) {
                if (viewModel.tab.value == GiftPanelConst.TAB.TAB_BACKPACK) {
                    panelUIInfo.bottomVisible.set(it.data!!.isNotEmpty())
                }
                submitList(it.data!!)
                GiftManager.newGiftController?.updatePackItems(it.data!!)
            }
        }
    }

    init {
        setupRecycler()
        // An empty mutable list is set before loading, so updates arriving first find a list to
        // search.
        adapter.setItems(ArrayList<PackItem>())
        initViewModel()

        // Attached only if GiftManager exposes the update LiveData.
        GiftManager.getUpdatePackLD()?.observe(owner) {
            handleItemUpdate(it)
        }
        // Mirrors this panel's selection into the shared panel view model.
        viewModel.selectedItem.addSource(selectedItem) {
            viewModel.selectedItem.value = it
        }
        viewModel.tab.observe(owner) {
            if (it == GiftPanelConst.TAB.TAB_BACKPACK) {
                // The bottom bar follows the list's empty state whenever this tab is shown.
                panelUIInfo.bottomVisible.set(!listInfo.empty.get())
                @Suppress("UNCHECKED_CAST")
                (adapter.getItems() as? List<PackItem>)?.let { list -> restoreSelection(list) }
            } else {
                (adapter as? BackpackAdapter)?.clearSelection()
            }
        }
        binding.setUiInfo(listInfo)
        binding.emptyView.text = context.getString(R.string.backpack_empty)

        // Registers a BiLog spm entry for this panel on page_gift_panel with id and target_ext
        // pkg.
        BiLog.of(binding.root)
            .page("page_gift_panel")
            .build()
            .type("spm")
            .id("pkg")
            .params {
                it["target_ext"] = "pkg"
            }
    }
}
