/*
 * Shows a title row by handing the CommonTitleMeta to the data binding and flushing it at once, so
 * a recycled row never keeps the old title for a frame.
 */
package com.netease.lookabroad.home.holder

import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.KtxBaseViewHolder
import com.netease.lookabroad.home.interf.binding.TitleFeedBinding
import com.netease.lookabroad.home.meta.CommonTitleMeta

class CommonFeedTitleHolder(binding: TitleFeedBinding) : KtxBaseViewHolder<CommonTitleMeta, TitleFeedBinding>(binding) {

    override fun bindItem(item: CommonTitleMeta, position: Int, extra: Int) {
        binding?.setUiMeta(item)
        binding?.executePendingBindings()
    }
}
