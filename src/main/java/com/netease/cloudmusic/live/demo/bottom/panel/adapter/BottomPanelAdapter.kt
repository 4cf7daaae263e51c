/*
 * Shows the bottom-panel entries in a NovaRecyclerView, using each item's type to pick a view
 * holder and passing the click binder to every bound holder. At construction it observes a sticky
 * long value from the event center for as long as the given fragment lives. Each value sets the
 * first LotteryItem's selected flag and redraws that row. Types other than EAR_BACK and
 * WHEEL_ENTRY fall back to the generic holder.
 */
package com.netease.cloudmusic.live.demo.bottom.panel.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.live.demo.databinding.WheelEntranceBinding
import com.netease.lookabroad.observer.LongObserverProvider

class BottomPanelAdapter(
    private val onItemClickListener: ItemBinder<BottomPanelItem>,
    private val fragment: Fragment
) : NovaRecyclerView.NovaAdapter<BottomPanelItem, BaseBottomPanelViewHolder>() {

    /**
     * The observation is sticky, so a value posted before this adapter existed still reaches it.
     */
    init {
        // A positive id marks the lottery item as selected
        ServiceLocator[IEventCenter::class.java]
            .of(LongObserverProvider::class.java)
            .longObserver
            .observeSticky(fragment) {
                // Null values are ignored. For example, 42 selects the lottery row, while 0 or -5
                // clears it.
                it?.run {
                    val index = items.indexOfFirst { item -> item is LotteryItem }
                    (items.getOrNull(index) as? LotteryItem)?.selected = this > 0
                    // indexOfFirst gives -1 when there is no lottery item, so nothing is redrawn
                    // then.
                    if (index >= 0) {
                        notifyItemChanged(index)
                    }
                }
            }
    }

    override fun onBindNormalViewHolder(holder: BaseBottomPanelViewHolder?, position: Int) {
        holder ?: return
        holder.bind(position, getItem(position), onItemClickListener)
    }

    override fun onCreateNormalViewHolder(parent: ViewGroup?, viewType: Int): BaseBottomPanelViewHolder {
        return when (viewType) {
            BottomPanelItem.EAR_BACK -> EarBackViewHolder.create(parent)
            // Only the wheel holder receives the fragment.
            BottomPanelItem.WHEEL_ENTRY -> WheelEntryViewHolder(
                WheelEntranceBinding.inflate(LayoutInflater.from(parent?.context), parent, false),
                fragment
            )
            else -> BottomPanelViewHolder.create(parent)
        }
    }

    override fun getNormalItemViewType(position: Int): Int {
        return getItem(position).type
    }
}
