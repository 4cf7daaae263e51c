/*
 * Builds the private-message home page that lists sessions. A lazily built home-list holder wraps
 * the binding's RecyclerView. It supplies the adapter and also performs the recycler setup. The
 * view model comes from the hosting activity's store, so it outlives this page.
 */
package com.netease.lookabroad.privateMsg.fragment

import android.content.Context
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.framework2.base.CommonRecyclerView
import com.netease.cloudmusic.common.framework2.base.PagedStatusAdapter
import com.netease.cloudmusic.common.framework2.base.page.ListPageDelegate
import com.netease.cloudmusic.common.paging.viewmodel.ContextViewModel
import com.netease.lookabroad.privateMsg.holder.PrivateMsgHomeListHolder
import com.netease.lookabroad.privateMsg.session.SingleSessionItem
import com.netease.lookabroad.privateMsg.vm.ExtendViewModel
import com.netease.lookabroad.user.LayoutIds
import com.netease.lookabroad.user.binding.FragmentPrivateMsgHomeBinding

class PrivateMsgHomeFragment2 : ListPageDelegate<SingleSessionItem>(
    /* name = */ "main",
    /* viewModelClass = */ ExtendViewModel::class.java,
    /* layoutId = */ LayoutIds.fragment_private_msg_home
) {


    /**
     * Built on first use; the cast throws if binding is not the home-page binding type.
     */
    private val holder by lazy {
        PrivateMsgHomeListHolder(fragment, (binding as FragmentPrivateMsgHomeBinding).recyclerView)
    }

    private val viewModel: ExtendViewModel by lazy {
        // requireActivity throws if the fragment is detached at first access.
        ViewModelProvider(fragment.requireActivity()).get(ExtendViewModel::class.java)
    }

    override fun createAdapter(): PagedStatusAdapter<*, *> {
        return holder.baseAdapter
    }

    override fun bindRecyclerView(recyclerView: CommonRecyclerView) {
        holder.setupRecyclerView(recyclerView)
    }

    /**
     * Always returns the activity-scoped instance and ignores both arguments.
     */
    override fun createViewModel(clazz: Class<out ContextViewModel>?, context: Context?): ContextViewModel {
        return viewModel
    }
}
