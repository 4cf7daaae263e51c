/*
 * Base holder for one panel page that shows gift items in a four-column grid, with a
 * PanelViewModel scoped to the owning dialog fragment. Subclasses supply the RecyclerView and the
 * adapter. Lists enter through submitList. applyDiff then copies them into the adapter, dispatches
 * the diff, updates listInfo.empty and restores the remembered selection.
 */
package com.netease.lookabroad.gift.panel.ui

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.netease.cloudmusic.bottom.CommonDialogFragment
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.gift.GiftManager
import com.netease.lookabroad.gift.binding2.PackItemDiffCallback
import com.netease.lookabroad.gift.panel.meta.ListUIInfo
import com.netease.lookabroad.gift.panel.viewmodel.PanelViewModel
import com.netease.play.gift.meta.PackItem

abstract class BasePanelViewHolder(
    protected val owner: CommonDialogFragment,
    itemView: View,
    protected val tabId: Int
) :
    NovaRecyclerView.NovaViewHolder(itemView) {

    private var adapterRef: PackListAdapter<*>? = null

    protected val viewModel: PanelViewModel =
        ViewModelProvider(owner).get(PanelViewModel::class.java)

    protected val selectedItem = MutableLiveData<PackItem>()

    protected val listInfo = ListUIInfo()

    /**
     * createAdapter runs only on the first access, and the cached instance serves setupRecycler,
     * applyDiff and restoreSelection alike.
     */
    protected val adapter: PackListAdapter<*>
        get() {
            if (adapterRef == null) {
                this.adapterRef = createAdapter()
            }
            return adapterRef!!
        }

    protected fun setupRecycler() {
        with(getRecyclerView()) {
            layoutManager = GridLayoutManager(context, 4)
            setHasFixedSize(true)
            adapter = this@BasePanelViewHolder.adapter
            (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
            addItemDecoration(SpacingDecoration())
        }
    }

    abstract fun getRecyclerView(): NovaRecyclerView<Any>

    protected open fun restoreSelection(list: List<PackItem>): Int? {
        // 恢复选中状态
        val lastSelectedId = GiftManager.lastSelected.getSelectedId("gift_panel", tabId)
        // If no item matches the saved id, indexOfFirst yields -1 and coerceAtLeast turns it into
        // 0, so the first item is selected. On an empty list, 0 is out of range and selectPosition
        // does nothing.
        val position = list.indexOfFirst { it.id == lastSelectedId }.coerceAtLeast(0)
        (adapter as? PackListAdapter<*>)?.selectPosition(position)
        return position
    }

    private fun applyDiff(list: List<PackItem>) {
        listInfo.empty.set(list.isEmpty())
        val originalSize = adapter.itemCount
        // The adapter's own item list is edited in place, so a copy is taken before clearing. The
        // diff then compares the old contents against the new list.
        val data = adapter.getItems() as MutableList<PackItem>
        val diffRet =
            DiffUtil.calculateDiff(PackItemDiffCallback(ArrayList(data), list))
        data.clear()
        data += list
        diffRet.dispatchUpdatesTo(adapter)
        if (originalSize != adapter.itemCount) {
            adapter.notifyDataSetChanged()
        }
        restoreSelection(list)
    }

    protected fun submitList(list: List<PackItem>) {
        // While a layout pass is running, the list change is deferred. A one-shot pre-draw
        // listener removes itself and calls submitList again, which checks the layout state once
        // more.
        if (getRecyclerView().isComputingLayout) {
            getRecyclerView().viewTreeObserver
                .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        val observer = getRecyclerView().viewTreeObserver
                        if (observer.isAlive) {
                            observer.removeOnPreDrawListener(this)
                            submitList(list)
                        }
                        return true
                    }
                })
        } else {
            applyDiff(list)
        }
    }

    abstract fun createAdapter(): PackListAdapter<*>

    internal class SpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            outRect.set(0, dipToPixels(8), 0, 0)
        }
    }
}
