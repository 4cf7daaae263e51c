/*
 * Renders one PackItem, whose data must be a Gift, into a gradient gift cell. A full bind sets the
 * binding variables and the selection flag, and shows either a count badge or a price icon
 * depending on whether giftType is 2. It also shows the first tag and routes clicks to the
 * ItemBinder inside ClickTracker start and end calls. onItemPrepared is the light path, which
 * refreshes only the badge.
 */
package com.netease.lookabroad.gift.gift.ui

import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.ObservableBoolean
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.gift.GiftDrawables
import com.netease.lookabroad.gift.binding.GiftGradientItemBinding
import com.netease.lookabroad.gift.panel.ui.GiftBaseViewHolder
import com.netease.play.gift.meta.Gift
import com.netease.play.gift.meta.PackItem

open class GiftItemViewHolder constructor(
    private val binding: GiftGradientItemBinding
) : GiftBaseViewHolder(binding.root) {

    /**
     * This flag is bound once in init, so later binds only flip it and never rebind it.
     */
    private val selected = ObservableBoolean(false)

    init {
        binding.setEnabled(selected)
    }

    /**
     * Used for payload updates, so the name, icon, tag and listener from the last full bind stay
     * unchanged.
     */
    override fun onItemPrepared(item: PackItem) {
        updateCount(item)
    }

    private fun updateCount(item: PackItem) {
        binding.badgeText.apply {
            text = item.property.num.toString()
            // For example, a type-2 gift with num 5 shows "5", while any other type hides the
            // badge.
            visibility = if ((item.data as Gift).giftType == 2) View.VISIBLE else View.GONE
        }
    }

    override fun bind(
        position: Int,
        item: PackItem,
        isSelected: Boolean,
        onClick: ItemBinder<PackItem>
    ) {
        val gift = item.data as Gift
        binding.setPackItem(item)
        binding.setGift(gift)
        selected.set(isSelected)

        updateCount(item)

        // The icon is the opposite of the badge: only non-type-2 gifts get the 8dp price icon, and
        // setBounds is required because setCompoundDrawables draws with the drawable's own bounds.
        val icon = if (gift.giftType != 2) {
            ResourcesCompat.getDrawable(context.resources, GiftDrawables.price_icon, null)?.apply {
                setBounds(0, 0, 8.dipToPixels(), 8.dipToPixels())
            }
        } else {
            null
        }
        // Passing null also clears an icon left over from a recycled holder.
        binding.nameText.setCompoundDrawables(icon, null, null, null)

        binding.root.setOnClickListener { view ->
            onItemClick(onClick, this, item, view)
        }

        binding.gradientTag.apply {
            // Only the first tag is shown, and only for gifts that are not type 2; a null or empty
            // tag list hides the view through the run branch.
            gift.giftTags?.getOrNull(0)?.let {
                visibility = if (gift.giftType != 2) View.VISIBLE else View.GONE
                text = it.tagName
                setGradientColor(it.backgroundAttr)
            } ?: kotlin.run {
                visibility = View.GONE
            }
        }
    }

    fun getBinding(): GiftGradientItemBinding {
        return binding
    }

    companion object {
        private fun onItemClick(
            onClick: ItemBinder<PackItem>,
            holder: GiftItemViewHolder,
            item: PackItem,
            view: View
        ) {
            // adapterPosition is read at click time, so it reflects the current position and can
            // be RecyclerView.NO_POSITION.
            ClickTracker.onClickStart(view)
            onClick.bindItem(view, holder.adapterPosition, item)
            ClickTracker.onClickEnd(view)
        }
    }
}
