/*
 * Binds one live-center row: a text label, a drawable taken from the item, click routing and BiLog
 * tagging. The entry type selects the analytics content id.
 */
package com.netease.lookabroad.home.mine

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.bilog.builder.BiLog
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.appcommon.ui.BindingAdapters
import com.netease.lookabroad.home.impl.binding.LabelDividerBinding

class LiveCenterItemVH(private val binding: LabelDividerBinding) : RecyclerView.ViewHolder(binding.root) {

    companion object {

        /**
         * A null entryUrl routes nothing, but the click is still tracked from start to end.
         */
        private fun onItemClick(item: LiveCenterItem, v: View) {
            ClickTracker.trackClick(v)
            item.entryUrl?.let {
                KRouter.routeInternal(v.context, it)
            }
            ClickTracker.trackClickEnd(v)
        }
    }

    fun bind(item: LiveCenterItem, position: Int) {
        binding.label.setText(item.entryDesc)
        // entryPic is resolved as a drawable resource through the root view's context and set as
        // the divider's pressed background.
        BindingAdapters.setPressedBackground(binding.divider, binding.root.context.getDrawable(item.entryPic))
        binding.root.setOnClickListener {
            onItemClick(item, it)
        }
        // Types other than income, admin-manage and ban-user map to an empty content id, while the
        // identifier still embeds the raw type.
        val contentId = when (item.entryType) {
            LiveCenterItem.LIVE_INCOME -> {
                "income"
            }
            LiveCenterItem.LIVE_ADMIN_MANAGE -> {
                "managers"
            }
            LiveCenterItem.LIVE_BAN_USER -> {
                "banned_list"
            }
            else -> {
                ""
            }
        }
        BiLog.of(binding.root).withElementId("btn_live_center").build(true).withContentType("spm").withContentId(contentId).withPosition(position)
                .withParams {
                    it["target_ext"] = contentId
                }
        BiLog.setIdentifier(binding.root, "btn_live_center_${item.entryType}")
    }
}
