/*
 * Supplies the pages of a banner pager: each item is one HomeFeedBannerInfo shown in a
 * HomeFeedBannerItemHolder built from SimpleImageBinding. The list is swapped through setBanners,
 * which does not notify the adapter, so the caller must call a notify method afterwards, as
 * HomeFeedBannerHolder does.
 */
package com.netease.lookabroad.home.feed.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.lookabroad.home.feed.ui.holder.HomeFeedBannerItemHolder
import com.netease.lookabroad.home.impl.binding.SimpleImageBinding
import com.netease.lookabroad.home.meta.HomeFeedBannerInfo

class BannerAdapter(private var banners: List<HomeFeedBannerInfo>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    public fun bindItem(holder: HomeFeedBannerItemHolder, position: Int) {
        holder.bind(banners[position], position)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): HomeFeedBannerItemHolder {
        return HomeFeedBannerItemHolder(SimpleImageBinding.inflate(LayoutInflater.from(viewGroup.context), viewGroup, false))
    }

    fun setBanners(banners: List<HomeFeedBannerInfo>) {
        this.banners = banners
    }

    override fun getItemCount(): Int {
        return banners.size
    }
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only HomeFeedBannerItemHolder; binding
        // runs first, then ClickTracker.trackBind records the holder with its position.
        bindItem(viewHolder as HomeFeedBannerItemHolder, position)
        ClickTracker.trackBind(viewHolder, position)
    }
}
