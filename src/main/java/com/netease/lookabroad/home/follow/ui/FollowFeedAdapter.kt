/*
 * Builds the follow feed's list adapter on KtxInitAdapter. initAdapter pairs each item class with
 * a nested binder, and that binder inflates the matching view binding and wraps it in a holder.
 * This gives live entries, empty and no-more placeholders, titles and anonymous prompts each their
 * own layout. Items enter the list through addItem and appendItems, and both drop anything already
 * present. onCreateViewHolder builds the loading footer itself and hands every other view type to
 * the base class.
 */
package com.netease.lookabroad.home.follow.ui

import android.view.LayoutInflater
import android.view.ViewGroup

import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.KtxInitAdapter
import com.netease.cloudmusic.common.nova.typebind.TypeBindedViewHolder
import com.netease.cloudmusic.common.nova.typebind.TypeBinder
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.lookabroad.home.holder.CommonEmptyHolder
import com.netease.lookabroad.home.holder.CommonFeedAnonymousHolder
import com.netease.lookabroad.home.holder.CommonFeedLiveHolder
import com.netease.lookabroad.home.holder.CommonFeedTitleHolder
import com.netease.lookabroad.home.holder.CommonLoadingHolder
import com.netease.lookabroad.home.holder.CommonNoMoreHolder
import com.netease.lookabroad.home.interf.binding.EmptyFeedBinding
import com.netease.lookabroad.home.interf.binding.FeedAnonymousBinding
import com.netease.lookabroad.home.interf.binding.LiveFeedBinding
import com.netease.lookabroad.home.interf.binding.LoadingFeedBinding
import com.netease.lookabroad.home.interf.binding.NoMoreFeedBinding
import com.netease.lookabroad.home.interf.binding.TitleFeedBinding
import com.netease.lookabroad.home.meta.CommonAnonymousMeta
import com.netease.lookabroad.home.meta.CommonEmptyMeta
import com.netease.lookabroad.home.meta.CommonNoMoreMeta
import com.netease.lookabroad.home.meta.CommonPageResultInfo
import com.netease.lookabroad.home.meta.CommonTitleMeta

class FollowFeedAdapter(recyclerView: HomeFollowRecyclerView) : KtxInitAdapter(recyclerView) {
    /**
     * A new feed item type needs its own bindType line here, with a binder shaped like the nested
     * ones below.
     */
    override fun initAdapter() {
        bindType(CommonPageResultInfo::class.java, FeedLiveBinder())
        bindType(CommonEmptyMeta::class.java, EmptyBinder())
        bindType(CommonNoMoreMeta::class.java, NoMoreBinder())
        bindType(CommonTitleMeta::class.java, TitleBinder())
        bindType(CommonAnonymousMeta::class.java, AnonymousBinder())
    }

    // items already in the adapter are not inserted again
    override fun addItem(index: Int, item: Any) {
        // contains compares by equals against the current items, so an item equal to one already
        // listed is skipped and index is ignored. Each call scans the whole list.
        if (!items.contains(item)) {
            super.addItem(index, item)
        }
    }

    // a null or empty list adds nothing; otherwise only items not yet present are added
    override fun appendItems(list: MutableList<Any>?) {
        if (list.isNullOrEmpty()) {
            return
        }
        // Only the existing items are checked, not the incoming batch itself, so two equal objects
        // in one list both pass. With items [A] and list [A, B, B], filterList becomes [B, B].
        val filterList = mutableListOf<Any>()
        for (obj in list) {
            if (!items.contains(obj)) {
                filterList.add(obj)
            }
        }
        // A list made only of items already present still reaches super.appendItems, as an empty
        // list.
        super.appendItems(filterList)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NovaRecyclerView.NovaViewHolder {
        // view type 1 is the loading footer
        if (viewType == 1) {
            // No item class in initAdapter maps to this holder, so it is built here straight from
            // LoadingFeedBinding. The false argument leaves attaching the view to the
            // RecyclerView.
            return CommonLoadingHolder(LoadingFeedBinding.inflate(inflater, parent, false))
        }
        // Every other view type, including those of the bound item classes, goes to the base
        // adapter.
        return super.onCreateViewHolder(parent, viewType)
    }

    /**
     * Each nested binder inflates its binding against parent without attaching it and wraps the
     * binding in one holder. This one serves CommonPageResultInfo items.
     */
    class FeedLiveBinder : TypeBinder() {
        override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TypeBindedViewHolder<*> {
            return CommonFeedLiveHolder(LiveFeedBinding.inflate(inflater, parent, false))
        }
    }

    class AnonymousBinder : TypeBinder() {
        override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TypeBindedViewHolder<*> {
            return CommonFeedAnonymousHolder(FeedAnonymousBinding.inflate(inflater, parent, false))
        }
    }

    class EmptyBinder : TypeBinder() {
        override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TypeBindedViewHolder<*> {
            return CommonEmptyHolder(EmptyFeedBinding.inflate(inflater, parent, false))
        }
    }

    class TitleBinder : TypeBinder() {
        override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TypeBindedViewHolder<*> {
            return CommonFeedTitleHolder(TitleFeedBinding.inflate(inflater, parent, false))
        }
    }

    class NoMoreBinder : TypeBinder() {
        override fun createViewHolder(inflater: LayoutInflater, parent: ViewGroup): TypeBindedViewHolder<*> {
            return CommonNoMoreHolder(NoMoreFeedBinding.inflate(inflater, parent, false))
        }
    }
}
