/*
 * Backs the list of share channels: each row is a RoomShareWindowViewHolder that binds one
 * ShareChannel and reports clicks to the single itemClickListener given here.
 */
package com.netease.cloudmusic.live.demo.share

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.databinding.ShareItemBinding
import com.netease.cloudmusic.share.channel.ShareChannel

class RoomShareAdapter(private val itemClickListener: ItemBinder<ShareChannel>) :
    RecyclerView.Adapter<RoomShareWindowViewHolder>() {

    private val shareItems = ArrayList<ShareChannel>()

    fun bindShareItem(holder: RoomShareWindowViewHolder, position: Int) {
        val item = shareItems[position]
        holder.bind(item, position)
    }

    fun addShareItem(shareItem: ShareChannel?) {
        // Null channels are skipped; each added channel triggers a full notifyDataSetChanged, so
        // every row rebinds and refreshes its captured position.
        shareItem?.let {
            shareItems.add(it)
            notifyDataSetChanged()
        }
    }

    override fun getItemCount(): Int = shareItems.size

    override fun onBindViewHolder(holder: RoomShareWindowViewHolder, position: Int) {
        bindShareItem(holder, position)
        // Every bind is also reported to ClickTracker with the adapter position.
        ClickTracker.trackBind(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoomShareWindowViewHolder {
        // The row is inflated with attachToParent false because RecyclerView attaches it itself.
        return RoomShareWindowViewHolder(
            ShareItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            itemClickListener
        )
    }

}
