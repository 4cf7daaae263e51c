/*
 * Puts a horizontal row of three fixed links (income, admin list, muted list) into a header view
 * and decides whether that view is shown. onBound wires the RecyclerView with a LiveCenterAdapter
 * and spacing, then submits the items. It hides the root for anonymous sessions and afterwards
 * follows MineViewModel.userInfo, which shows the root only when the user's basic info marks them
 * as an anchor. The view model is scoped to the activity, so plugins in the same activity read one
 * instance.
 */
package com.netease.lookabroad.home.mine

import android.content.Context
import android.graphics.Rect
import android.net.Uri
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.structure.plugin.InflatingBindingPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.webview.HostConfig
import com.netease.lookabroad.home.impl.DrawableIds
import com.netease.lookabroad.home.impl.HomeTips
import com.netease.lookabroad.home.impl.LayoutIds
import com.netease.lookabroad.home.impl.binding.RecyclerHeaderBinding
import com.netease.lookabroad.user.meta.UserPageInfo

class LiveCenterPlugin constructor(
    val fragment: MineFragment,
    locator: ViewAttacher,
    input: LifecycleOwner
) : InflatingBindingPlugin<RecyclerHeaderBinding, Any>(locator, input, 0L, false) {

    /**
     * Lazy, so requireActivity runs only on first use; calling it before the fragment is attached
     * would throw.
     */
    private val viewModel by lazy {
        ViewModelProvider(fragment.requireActivity()).get(MineViewModel::class.java)
    }

    override fun inflateLayout(): Int {
        return LayoutIds.mineLiveCenter
    }

    /**
     * Items are added in display order with types 0, 1 and 2. The admin and muted links get the
     * current user's id appended as an anchorId query parameter: a resolved link with no query
     * gains ?anchorId=42, and one that already has a query gains &anchorId=42.
     */
    private fun buildItems(context: Context): List<LiveCenterItem> {
        val list = ArrayList<LiveCenterItem>()
        HostConfig.apply {
            list.add(
                LiveCenterItem(
                    context.getString(HomeTips.liveCenterIncome),
                    resolveUrl("anchorCenter_myIncome"),
                    DrawableIds.liveCenterIncome,
                    LiveCenterItem.LIVE_INCOME
                )
            )
            list.add(
                LiveCenterItem(
                    context.getString(HomeTips.liveCenterAdmins),
                    Uri.parse(resolveUrl("anchorCenter_adminList")).buildUpon()
                        .appendQueryParameter("anchorId", Session2.currentProfile()?.userId.toString()).build().toString(),
                    DrawableIds.liveCenterAdmins,
                    LiveCenterItem.LIVE_ADMIN_MANAGE
                )
            )
            list.add(
                LiveCenterItem(
                    context.getString(HomeTips.liveCenterMutedUsers),
                    Uri.parse(resolveUrl("anchorCenter_muteList")).buildUpon()
                        .appendQueryParameter("anchorId", Session2.currentProfile()?.userId.toString()).build().toString(),
                    DrawableIds.liveCenterMutedUsers,
                    LiveCenterItem.LIVE_BAN_USER
                )
            )
        }
        return list
    }

    private fun updateVisibility(binding: RecyclerHeaderBinding, userInfo: UserPageInfo?) {
        // Only an explicit anchor == true shows the view; a null userInfo, null basic info or
        // false all hide it.
        binding.root.visibility = if ((userInfo?.userBasicInfo?.anchor == true)) View.VISIBLE else View.GONE
    }

    override fun onBound(binding: RecyclerHeaderBinding?) {
        super.onBound(binding)
        binding ?: return
        val adapter = LiveCenterAdapter()
        binding.list.apply {
            layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            addItemDecoration(LiveCenterSpacingDecoration())
        }.adapter = adapter
        adapter.submitList(buildItems(binding.root.context))
        // Observed with the fragment's view lifecycle (this plugin is attached, never shown, so its
        // own lifecycle never starts): a value already held arrives when the view starts, after
        // the anonymity line below.
        viewModel.userInfo.observe(fragment.viewLifecycleOwner) { updateVisibility(binding, it) }
        // Anonymous sessions start hidden and all others start visible, until the observed anchor
        // check replaces this.
        binding.root.visibility = if (Session2.isAnonymousUser()) View.GONE else View.VISIBLE
    }

    /**
     * Each cell gets 15dp on both sides, so neighbouring cells sit 30dp apart and the first and
     * last cells are inset 15dp from the list edges.
     */
    class LiveCenterSpacingDecoration : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(outRect: Rect, position: Int, parent: RecyclerView) {
            outRect.left = dipToPixels(15)
            outRect.right = dipToPixels(15)
        }
    }

}
