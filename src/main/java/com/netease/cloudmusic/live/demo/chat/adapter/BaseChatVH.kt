/*
 * Base view holder for chat rows: it stores the latest RenderInfo and sends a tap on the whole row
 * to that RenderInfo's itemClick, between ClickTracker start and end calls.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import android.view.View
import androidx.annotation.CallSuper
import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.common.nova.widget.NovaRecyclerView
import com.netease.cloudmusic.tracker.click.ClickTracker

abstract class BaseChatVH constructor(binding: ViewDataBinding) : NovaRecyclerView.NovaViewHolder(binding.root) {
    private var renderInfo: RenderInfo? = null

    /**
     * The listener is set once and reads renderInfo when the tap happens, so it always reports the
     * most recent bind; before any bind only the tracker calls run.
     */
    init {
        itemView.setOnClickListener { dispatchClick(this, it) }
    }

    private fun dispatchClick(vh: BaseChatVH, view: View) {
        ClickTracker.onClickStart(view)
        vh.renderInfo?.itemClick?.bindItem(view, -1, null)
        ClickTracker.onClickEnd(view)
    }

    @CallSuper
    open fun bindRenderInfo(renderInfo: RenderInfo) {
        this.renderInfo = renderInfo
    }
}
