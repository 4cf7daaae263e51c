/*
 * Styles the list footer and empty-state row for the message list by adjusting the inherited
 * StatusViewHolder styles. The constructor edits the base class's styleMap once. It picks the text
 * color from isMaster, sets the EMPTY height, top margin and icon, and sets the NOMORE and ERROR
 * texts. On every bind, bindStyledText lets the base class bind first and then replaces the text
 * view's vertical padding based on the load state.
 */
package com.netease.lookabroad.privateMsg.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.netease.cloudmusic.common.framework2.base.StatusStyle
import com.netease.cloudmusic.common.framework2.base.StatusViewHolder
import com.netease.cloudmusic.common.list.change.LoadState
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.user.AccountStrings
import com.netease.lookabroad.user.ColorRes2

open class LookAbroadStatusViewHolder(
    context: Context,
    listener: View.OnClickListener?,
    isMaster: Boolean = true,
    paddingTop: Int = 0,
    emptyIcon: Int = 0
) : StatusViewHolder(context, listener) {

    init {
        // Each lookup uses ?. so a state missing from the base styleMap is skipped without error.
        // The same isMaster color choice is repeated for EMPTY, ERROR, LOADING and NOMORE.
        styleMap[LoadState.EMPTY]?.textColorRes = if(isMaster) ColorRes2.masterStatusColor else ColorRes2.defaultStatusColor
        styleMap[LoadState.EMPTY]?.topMargin = paddingTop
        // The EMPTY height is fixed at 60dp converted to pixels, while topMargin takes paddingTop
        // as passed.
        styleMap[LoadState.EMPTY]?.height = ScreenUtils.dpToPx(60F)
        styleMap[LoadState.ERROR]?.textColorRes = if(isMaster) ColorRes2.masterStatusColor else ColorRes2.defaultStatusColor
        styleMap[LoadState.LOADING]?.textColorRes = if(isMaster) ColorRes2.masterStatusColor else ColorRes2.defaultStatusColor
        styleMap[LoadState.NOMORE]?.text = AccountStrings.noMoreText
        styleMap[LoadState.NOMORE]?.textColorRes = if(isMaster) ColorRes2.masterStatusColor else ColorRes2.defaultStatusColor
        styleMap[LoadState.ERROR]?.text = AccountStrings.errorText
        styleMap[LoadState.EMPTY]?.imageRes = emptyIcon
    }

    override fun bindStyledText(
        status: LoadState,
        tv: TextView,
        style: StatusStyle,
        listText: String?,
        containerLp: ViewGroup.LayoutParams
    ) {
        // The base bind runs first, so the padding set below overrides any padding the base class
        // applied.
        super.bindStyledText(status, tv, style, listText, containerLp)
        // vertical padding of the status text depends on the load state
        tv.setPadding(
            0,
            when(status) {
                // Top padding is 60dp for LOADING and ERROR, 30dp for NOMORE, and 0 for EMPTY and
                // any other state; left and right padding are always 0.
                LoadState.LOADING, LoadState.ERROR -> ScreenUtils.dpToPx(60F)
                LoadState.NOMORE -> ScreenUtils.dpToPx(30F)
                else -> 0 },
            0,
            when(status){
                // Bottom padding is 60dp for LOADING, 40dp for NOMORE, 0 for ERROR, and 0
                // otherwise. For example, a NOMORE footer ends up with 30dp above the text and
                // 40dp below it.
                LoadState.LOADING -> ScreenUtils.dpToPx(60f)
                LoadState.NOMORE -> ScreenUtils.dpToPx(40f)
                LoadState.ERROR -> ScreenUtils.dpToPx(0f)
                else -> 0
            }
        )
    }
}
