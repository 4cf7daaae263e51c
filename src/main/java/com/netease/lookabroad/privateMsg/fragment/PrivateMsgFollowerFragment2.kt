/*
 * Builds the follower list page. The item binder given to the constructor goes into a new follower
 * adapter. The RecyclerView gets a vertical linear layout with divider lines and no item
 * animations. The view model comes from a provider scoped to the hosting activity, so other
 * fragments of that activity can share the same follower data.
 */
package com.netease.lookabroad.privateMsg.fragment

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView
import com.netease.cloudmusic.common.framework2.base.PagedStatusAdapter
import com.netease.cloudmusic.common.framework2.base.page.ListPageDelegate
import com.netease.cloudmusic.common.paging.viewmodel.ContextViewModel
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.privateMsg.meta.PrivateMsgFollowerItem
import com.netease.lookabroad.privateMsg.vm.FollowerViewModel
import com.netease.lookabroad.user.ColorRes2
import com.netease.lookabroad.user.LayoutIds
import com.netease.play.ui.LineItemDecoration

class PrivateMsgFollowerFragment2(private val onItemClickListener: ItemBinder<PrivateMsgFollowerItem>) :
    ListPageDelegate<PrivateMsgFollowerItem>(
        /* name = */ "main",
        /* viewModelClass = */ FollowerViewModel::class.java,
        /* layoutId = */ LayoutIds.fragment_private_msg_follower
    ) {

    /**
     * Resolved on first access; requireActivity throws if the fragment is not attached at that
     * moment.
     */
    private val viewModel: FollowerViewModel by lazy {
        (fragment as Fragment).requireActivity().let { ViewModelProvider(it) }.get(FollowerViewModel::class.java)
    }

    override fun createAdapter(): PagedStatusAdapter<*, *> {
        // Each call makes a fresh adapter holding the same binder.
        return PrivateMsgFollowerAdapter(onItemClickListener = onItemClickListener)
    }


    override fun bindRecyclerView(recyclerView: CommonRecyclerView) {
        recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            // Tells RecyclerView that item changes never change its own size, so it can skip
            // re-measuring itself.
            setHasFixedSize(true)
            // The 65 dp inset is converted to pixels, and the 0.5 dp line thickness is converted
            // the same way.
            addItemDecoration(
                LineItemDecoration(1,
                    dipToPixels(65),
                    0, ScreenUtils.dpToPx(0.5f),
                    resources.getColor(ColorRes2.divider)
                )
            )
            // With no animator, list updates are applied immediately and are not animated.
            itemAnimator = null
        }
    }

    override fun createViewModel(clazz: Class<out ContextViewModel>?, context: Context?): ContextViewModel {
        // Returns the activity-scoped instance whatever class is requested.
        return viewModel
    }
}
