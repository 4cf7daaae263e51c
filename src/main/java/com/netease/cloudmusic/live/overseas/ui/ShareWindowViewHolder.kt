/*
 * Row view for one share channel. It shows the channel's icon, wrapped in an alpha state drawable,
 * and its label. Each click is forwarded, together with the item and the position captured at bind
 * time, to the shared ItemBinder.
 */
package com.netease.cloudmusic.live.overseas.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.live.globalShare.GlobalShareViewIds
import com.netease.cloudmusic.share.channel.ShareChannel
import com.netease.cloudmusic.utils.StateDrawableUtils

class ShareWindowViewHolder(private val itemRoot: View, private val itemClickListener: ItemBinder<ShareChannel>) : RecyclerView.ViewHolder(itemRoot) {

    /**
     * The lookup happens on the first bind and is then reused for the holder's lifetime.
     */
    private val imageIcon by lazy {
        itemView.findViewById<ImageView>(GlobalShareViewIds.iconImage)
    }

    private val tvAppName by lazy {
        itemView.findViewById<TextView>(GlobalShareViewIds.appNameText)
    }

    fun bind(shareItem: ShareChannel, position: Int) {
        imageIcon.setImageDrawable(StateDrawableUtils.createAlphaStateDrawable(imageIcon.resources.getDrawable(shareItem.id, null), 80, 80))
        tvAppName.text = shareItem.getDescription(tvAppName.context)
        // Each bind replaces the previous listener, so a recycled holder always forwards the
        // channel it currently shows. Click tracking brackets the forwarded call.
        itemRoot.setOnClickListener {
            ClickTracker.trackClickStart(it)
            itemClickListener.bindItem(itemRoot, position, shareItem)
            ClickTracker.trackClickEnd(it)
        }
    }
}
