/*
 * Fills an empty-state card from a CommonEmptyMeta. It sets the icon drawable and its top margin,
 * two text lines from string resources, and an optional action button. The button's text, click
 * listener and, when an element id is given, its BiLog tracking data all come from the same meta.
 */
package com.netease.lookabroad.home.holder

import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.netease.cloudmusic.bilog.builder.BiLog
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.KtxBaseViewHolder
import com.netease.cloudmusic.utils.setMarginTop
import com.netease.lookabroad.home.interf.binding.EmptyFeedBinding
import com.netease.lookabroad.home.meta.CommonEmptyMeta

class CommonEmptyHolder(binding: EmptyFeedBinding) : KtxBaseViewHolder<CommonEmptyMeta, EmptyFeedBinding>(binding) {

    override fun bindItem(item: CommonEmptyMeta, position: Int, extra: Int) {
        binding?.apply {
            // The drawable is resolved with a null theme, so theme attributes inside it are not
            // applied.
            icon.setImageDrawable(
                ResourcesCompat.getDrawable(
                    icon.resources,
                    item.imageIcon,
                    null
                )
            )
            icon.setMarginTop(item.marginTop)

            // titleRes fills subtitleText and contentRes fills titleText.
            subtitleText.text = context.getText(item.titleRes)
            titleText.text = context.resources.getText(item.contentRes, null)

            val buttonView = button
            // A resource id of 0 or below hides the button. Both branches set visibility, so a
            // recycled holder never keeps the previous item's button state.
            if (item.btnTextRes > 0) {
                buttonView.visibility = View.VISIBLE
                buttonView.text = buttonView.context.getString(item.btnTextRes)
                buttonView.setOnClickListener(item.clickListener)
            } else {
                buttonView.visibility = View.GONE
            }

            // With an empty btnOid no BiLog data is attached. Otherwise the element id, content
            // type, content id and target_ext all come from the meta.
            if (item.btnOid.isNotEmpty()) {
                BiLog.of(button)
                    .withElementId(item.btnOid)
                    .build(true)
                    .withContentType(item.btnCType)
                    .withContentId(item.btnCId)
                    .withParams {
                        it.put("target_ext", item.btnTargetExt)
                    }
            }
        }

    }
}
