/*
 * Shows the end-of-feed row, with its height and text taken from a CommonNoMoreMeta.
 */
package com.netease.lookabroad.home.holder

import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.KtxBaseViewHolder
import com.netease.lookabroad.home.interf.binding.NoMoreFeedBinding
import com.netease.lookabroad.home.meta.CommonNoMoreMeta

class CommonNoMoreHolder(binding: NoMoreFeedBinding) : KtxBaseViewHolder<CommonNoMoreMeta, NoMoreFeedBinding>(binding) {

    override fun bindItem(item: CommonNoMoreMeta, position: Int, extra: Int) {
        binding?.apply {
            // The height goes into the existing layout params in pixels, so the meta sets how much
            // space closes the list.
            root.layoutParams.height = item.height
            titleText.text = context.getString(item.contentRes)
        }
    }
}
