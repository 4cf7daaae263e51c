/*
 * Drives the home feed list: each item class is mapped to a TypeBinder that builds its holder, so
 * live pages, big cards, banner lists and the empty and no-more markers each get their own view.
 * Items added through addItem or setItems are first checked against the current item list, and any
 * already present (by equals) are dropped. View type 1 bypasses the binders and gets a loading
 * holder. The big-card holder is the only one that receives the FeedFragment passed to the
 * constructor.
 */
package com.netease.lookabroad.home.feed.ui.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.KtxInitAdapter
import com.netease.cloudmusic.common.nova.typebind.TypeBindedViewHolder
import com.netease.cloudmusic.common.nova.typebind.TypeBinder
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.lookabroad.home.feed.FeedFragment
import com.netease.lookabroad.home.feed.ui.HomeFeedRecyclerView
import com.netease.lookabroad.home.feed.ui.holder.HomeFeedBannerHolder
import com.netease.lookabroad.home.feed.ui.holder.HomeFeedBigCardHolder
import com.netease.lookabroad.home.holder.CommonEmptyHolder
import com.netease.lookabroad.home.holder.CommonFeedLiveHolder
import com.netease.lookabroad.home.holder.CommonLoadingHolder
import com.netease.lookabroad.home.holder.CommonNoMoreHolder
import com.netease.lookabroad.home.impl.binding.BannerPagerBinding
import com.netease.lookabroad.home.impl.binding.HomeFeedItemBinding
import com.netease.lookabroad.home.interf.binding.EmptyFeedBinding
import com.netease.lookabroad.home.interf.binding.LiveFeedBinding
import com.netease.lookabroad.home.interf.binding.LoadingFeedBinding
import com.netease.lookabroad.home.interf.binding.NoMoreFeedBinding
import com.netease.lookabroad.home.meta.CommonEmptyMeta
import com.netease.lookabroad.home.meta.CommonNoMoreMeta
import com.netease.lookabroad.home.meta.CommonPageResultInfo
import com.netease.lookabroad.home.meta.HomeFeedBannerList
import com.netease.lookabroad.home.meta.HomeFeedBigCardInfo

class FeedMultiTypeAdapter(
    recyclerView: HomeFeedRecyclerView,
    private val feedFragment: FeedFragment
) : KtxInitAdapter(recyclerView) {

    override fun initAdapter() {
        bindType(CommonPageResultInfo::class.java, LiveTypeBinder())
        // An anonymous binder is used here because the nested binder classes below are not inner
        // classes and so cannot reach feedFragment.
        bindType(HomeFeedBigCardInfo::class.java, object : TypeBinder() {
            override fun createViewHolder(
                inflater: LayoutInflater,
                parent: ViewGroup
            ): TypeBindedViewHolder<*> {
                return HomeFeedBigCardHolder(
                    HomeFeedItemBinding.inflate(inflater, parent, false),
                    feedFragment
                )
            }
        })
        bindType(HomeFeedBannerList::class.java, BannerTypeBinder())
        bindType(CommonEmptyMeta::class.java, EmptyTypeBinder())
        bindType(CommonNoMoreMeta::class.java, NoMoreTypeBinder())
    }

    /**
     * Inserting an item equal to one already in the list does nothing, and the position is ignored
     * in that case.
     */
    override fun addItem(position: Int, item: Any) {
        if (items.contains(item)) {
            return
        }
        super.addItem(position, item)
    }

    /**
     * A null or empty list returns without calling super, leaving the current items as they are.
     * Otherwise only items not already in the list are passed on; for example, with items [A, B]
     * and newItems [B, C], super.setItems receives [C]. Duplicates within newItems itself are not
     * filtered out, and each item costs a linear contains check.
     */
    override fun setItems(newItems: List<Any>?) {
        newItems?.let {
            if (it.isEmpty()) {
                return
            }
            val arrayList = ArrayList<Any>()
            it.forEach { item ->
                if (!items.contains(item)) {
                    arrayList.add(item)
                }
            }
            super.setItems(arrayList)
        }
    }

    /**
     * View type 1 is served directly with a CommonLoadingHolder inflated from LoadingFeedBinding;
     * every other view type is left to the superclass.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): NovaRecyclerView.NovaViewHolder {
        val viewHolder: NovaRecyclerView.NovaViewHolder
        if (viewType == 1) {
            viewHolder = CommonLoadingHolder(LoadingFeedBinding.inflate(inflater, viewGroup, false))
        } else {
            viewHolder = super.onCreateViewHolder(viewGroup, viewType)
        }
        return viewHolder
    }

    /**
     * The nested binders hold no outer reference and just inflate their binding into a new holder;
     * this one builds the banner carousel holder for HomeFeedBannerList items.
     */
    class BannerTypeBinder : TypeBinder() {
        override fun createViewHolder(
            inflater: LayoutInflater,
            viewGroup: ViewGroup
        ): TypeBindedViewHolder<*> {
            return HomeFeedBannerHolder(BannerPagerBinding.inflate(inflater, viewGroup, false))
        }
    }

    class EmptyTypeBinder : TypeBinder() {
        override fun createViewHolder(
            inflater: LayoutInflater,
            viewGroup: ViewGroup
        ): TypeBindedViewHolder<*> {
            return CommonEmptyHolder(EmptyFeedBinding.inflate(inflater, viewGroup, false))
        }
    }

    class LiveTypeBinder : TypeBinder() {
        override fun createViewHolder(
            inflater: LayoutInflater,
            viewGroup: ViewGroup
        ): TypeBindedViewHolder<*> {
            return CommonFeedLiveHolder(LiveFeedBinding.inflate(inflater, viewGroup, false))
        }
    }

    class NoMoreTypeBinder : TypeBinder() {
        override fun createViewHolder(
            inflater: LayoutInflater,
            viewGroup: ViewGroup
        ): TypeBindedViewHolder<*> {
            return CommonNoMoreHolder(NoMoreFeedBinding.inflate(inflater, viewGroup, false))
        }
    }
}
