/*
 * Fills the search list's status area for a LoadState. show clears the container, builds centred
 * layout params, and picks a view for each state. Empty and error views sit at the top with a 95dp
 * margin. The empty and error builders both return one lazily inflated no-result view, whose
 * analytics tag is attached once at inflation. Loading and no-more views come from the base
 * builders with string resources.
 */
package com.zalritro.lookabroad.search.impl

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.framework2.base.StatusStyle
import com.netease.cloudmusic.common.framework2.base.StatusViewHolder
import com.netease.cloudmusic.common.list.change.LoadState
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.search.impl.StringIds
import com.netease.lookabroad.search.impl.binding.SearchEmptyBinding

class SearchStatusVH(context: Context, listener: View.OnClickListener?)
    : StatusViewHolder(context, listener) {

    /**
     * Inflated against container without attaching, so show decides when, and with which params,
     * the view is added.
     */
    private val searchEmptyBinding by lazy {
        SearchEmptyBinding.inflate(LayoutInflater.from(context), container, false).apply {
            BiLog.view(this.emptyText).elementId("cell_no_result_text").markElement()
                    .key("spm")
                    .value("No Results Found")
                    .params { it["target_ext"] = "No Results Found" }
        }
    }

    override fun show(newState: LoadState, message: String?) {
        // Needed before adding: the cached no-result root stays a child of container between
        // calls, and addView fails for a view that already has a parent.
        container.removeAllViews()
        val containerLp = container.layoutParams
        // Width fills the container and height wraps; LOADING and NOMORE keep this centre gravity.
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        lp.gravity = Gravity.CENTER
        val page = when (newState) {
            LoadState.EMPTY -> {
                lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                lp.topMargin = ScreenUtils.dp2px(95f)
                // The non-null assertion fails if styleMap has no entry for this state.
                createEmptyView(styleMap[LoadState.EMPTY]!!, message, containerLp, lp)
            }
            LoadState.LOADING -> {
                createLoadingView(styleMap[LoadState.LOADING]!!, context.getString(StringIds.LOADING), containerLp, lp)
            }
            LoadState.ERROR -> {
                lp.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                lp.topMargin = ScreenUtils.dp2px(95f)
                createErrorView(styleMap[LoadState.ERROR]!!, message, containerLp, lp)
            }
            LoadState.NOMORE -> {
                createNoMoreView(styleMap[LoadState.NOMORE]!!, context.getString(StringIds.NO_MORE), containerLp, lp)
            }
            else -> null
        }
        container.addView(page, lp)
    }

    // Empty and error states share the no-result view.
    override fun createEmptyView(style: StatusStyle, message: String?, containerLp: ViewGroup.LayoutParams, lp: FrameLayout.LayoutParams): View {
        // style, message and both layout params are ignored, so the same no-result view appears
        // whatever message is passed. Its placement comes from the lp that show passes to addView.
        return searchEmptyBinding.root
    }

    override fun createErrorView(style: StatusStyle, message: String?, containerLp: ViewGroup.LayoutParams, lp: FrameLayout.LayoutParams): View {
        return searchEmptyBinding.root
    }
}
