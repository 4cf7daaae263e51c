/*
 * Maps each list record class to a view-holder factory: CommonPageResultInfo to a live feed card,
 * CommonEmptyMeta to an empty placeholder and CommonNoMoreMeta to a no-more footer.
 * ViewerEndRecyclerView creates this adapter, sizes its rows by the same classes and appends the
 * CommonNoMoreMeta footer itself.
 */
package com.netease.cloudmusic.live.demo.end.ui.recycler

import android.view.LayoutInflater
import android.view.ViewGroup

import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.KtxInitAdapter
import com.netease.cloudmusic.common.nova.typebind.TypeBindedViewHolder
import com.netease.cloudmusic.common.nova.typebind.TypeBinder
import com.netease.lookabroad.home.holder.CommonEmptyHolder
import com.netease.lookabroad.home.holder.CommonFeedLiveHolder
import com.netease.lookabroad.home.holder.CommonNoMoreHolder
import com.netease.lookabroad.home.interf.binding.EmptyFeedBinding
import com.netease.lookabroad.home.interf.binding.LiveFeedBinding
import com.netease.lookabroad.home.interf.binding.NoMoreFeedBinding
import com.netease.lookabroad.home.meta.CommonEmptyMeta
import com.netease.lookabroad.home.meta.CommonNoMoreMeta
import com.netease.lookabroad.home.meta.CommonPageResultInfo

class ViewerEndAdapter(recyclerView: ViewerEndRecyclerView) : KtxInitAdapter(recyclerView) {


    /**
     * Lookup is keyed by record class, so a record of any other class gets no binder from this
     * adapter.
     */
    override fun initAdapter() {
        bindType(CommonPageResultInfo::class.java, FeedLiveBinder())
        bindType(CommonEmptyMeta::class.java, EmptyBinder())
        bindType(CommonNoMoreMeta::class.java, NoMoreBinder())
    }


    class FeedLiveBinder : TypeBinder() {

        override fun createViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): TypeBindedViewHolder<*> {
            // attachToParent is false because the RecyclerView attaches the item view itself, and
            // parent only supplies layout params.
            val binding = LiveFeedBinding.inflate(inflater, parent, false)
            return CommonFeedLiveHolder(binding)
        }
    }

    /**
     * 空数据帖子（占位）
     */
    class EmptyBinder : TypeBinder() {
        override fun createViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): TypeBindedViewHolder<*> {
            // Same inflate pattern as the live card, for the full-width empty placeholder row.
            val binding = EmptyFeedBinding.inflate(inflater, parent, false)
            return CommonEmptyHolder(binding)
        }
    }

    /**
     * 没有更多占位
     */
    class NoMoreBinder : TypeBinder() {
        override fun createViewHolder(
            inflater: LayoutInflater,
            parent: ViewGroup
        ): TypeBindedViewHolder<*> {
            // Same inflate pattern, for the footer row added once no pages remain.
            val binding = NoMoreFeedBinding.inflate(inflater, parent, false)
            return CommonNoMoreHolder(binding)
        }
    }


}
