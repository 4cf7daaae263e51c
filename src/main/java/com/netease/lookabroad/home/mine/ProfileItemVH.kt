/*
 * Binds one profile counter cell: a badge, a description, a formatted count and BiLog tagging for
 * follow and fans items. Clicks are passed to the injected ItemBinder with the holder's adapter
 * position. The cell width is fixed when the holder is created.
 */
package com.netease.lookabroad.home.mine

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.bilog.builder.BiLog
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.image.setDisplayAmount
import com.netease.lookabroad.appcommon.ext.makeInvisible
import com.netease.lookabroad.appcommon.ext.showView
import com.netease.lookabroad.home.impl.binding.ThreeTextsBinding

class ProfileItemVH(private val binding: ThreeTextsBinding, val clickListener: ItemBinder<ProfileItem>) : RecyclerView.ViewHolder(binding.root) {

    init {
        // Four cells share the screen width minus 30dp. For example, a 1080px screen at 3x density
        // gives (1080 - 90) / 4 = 247px after integer division.
        binding.root.layoutParams = ViewGroup.LayoutParams((ScreenUtils.getScreenWidth(binding.root.context) - dipToPixels(30)) / 4, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    companion object {

        /**
         * Uses adapterPosition at click time instead of the bind-time position, so the listener
         * gets the holder's current place in the adapter.
         */
        private fun onItemClick(vh: ProfileItemVH, item: ProfileItem, v: View) {
            ClickTracker.trackClick(v)
            vh.clickListener.bindItem(v, vh.adapterPosition, item)
            ClickTracker.trackClickEnd(v)
        }
    }

    fun bind(item: ProfileItem, position: Int) {
        // A positive count shows "+n", e.g. "+7"; anything above 99 shows "99+".
        if (item.redCount > 0) {
            binding.profileInfoReddot.showView()
            binding.profileInfoReddot.text = if (item.redCount > 99) "99+" else "+${item.redCount}"
        } else {
            // A zero or negative count uses makeInvisible rather than the hideView used in the
            // other rows.
            binding.profileInfoReddot.makeInvisible()
        }
        binding.firstText.setText(item.itemDesc)
        setDisplayAmount(binding.profileInfoCount, item.itemCount)
        binding.root.setOnClickListener {
            onItemClick(this, item, it)
        }
        // FOLLOW maps to "btn_follower"/"follower" and FANS to "btn_following"/"following"; the
        // two when blocks must stay in step.
        val spm = when (item.itemType) {
            ITEM_TYPE_FOLLOW -> {
                "btn_follower"
            }
            ITEM_TYPE_FANS -> {
                "btn_following"
            }
            else -> {
                ""
            }
        }

        val contentId = when (item.itemType) {
            ITEM_TYPE_FOLLOW -> {
                "follower"
            }
            ITEM_TYPE_FANS -> {
                "following"
            }
            else -> {
                ""
            }
        }

        // Only follow and fans items are tagged; other types get no BiLog element, and this holder
        // sets no identifier.
        if (spm.isNotEmpty()) {
            BiLog.of(binding.root).withElementId(spm).build(true).withContentType("spm").withContentId(contentId).withPosition(position)
                    .withParams {
                        it["target_ext"] = contentId
                    }
        }
    }
}
