/*
 * Backpack list adapter that keeps GiftPanelAdapter's selection and list handling and only changes
 * how normal rows are built.
 */
package com.netease.lookabroad.gift.backpack.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import com.netease.lookabroad.gift.binding.GiftPackItemBinding
import com.netease.lookabroad.gift.gift.ui.GiftPanelAdapter
import com.netease.lookabroad.gift.panel.ui.GiftBaseViewHolder
import com.netease.play.gift.meta.PackItem

/**
 * 礼物背包
 */
open class BackpackAdapter(tabId: Int, selectedItem: MutableLiveData<PackItem>, rv: RecyclerView) :
    GiftPanelAdapter(tabId, selectedItem, rv) {
    override fun onCreateNormalViewHolder(parent: ViewGroup, viewType: Int): GiftBaseViewHolder {
        // The parent is passed only for layout params; RecyclerView attaches the view itself, and
        // the binding is wrapped in BackpackItemViewHolder.
        val binding = GiftPackItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return BackpackItemViewHolder(binding)
    }
}
