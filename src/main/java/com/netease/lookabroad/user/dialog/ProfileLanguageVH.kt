/*
 * Row holder that binds one ProfileLanguage to a LanguageItemBinding and reports each tap with
 * that item and its position.
 */
package com.netease.lookabroad.user.dialog

import androidx.recyclerview.widget.RecyclerView
import com.netease.lookabroad.user.binding.LanguageItemBinding
import com.netease.lookabroad.user.meta.ProfileLanguage

class ProfileLanguageVH(
    private val binding: LanguageItemBinding,
    private val itemClick: (ProfileLanguage, Int) -> Unit
) : RecyclerView.ViewHolder(binding.container) {

    fun bind(item: ProfileLanguage, position: Int) {
        binding.setLanguage(item)
        // The listener is replaced on every bind, so a recycled row reports the item it currently
        // shows, not an earlier one.
        binding.setClickListener {
            itemClick(item, position)
        }
    }
}
