/*
 * Builds the priority notice queue for the room overlay, giving it an attacher that adds each
 * notice view to the overlay's paged constraint layout. The view is pinned below the notice
 * anchor, centred between parent start and end, with the same 10dp margin on top and both sides.
 */
package com.netease.cloudmusic.live.demo.notice

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.live.demo.IdRes2
import com.netease.cloudmusic.live.demo.databinding.LiveRoomOverlayBinding
import com.netease.cloudmusic.live.demo.room.widget.PagedConstraintLayout
import com.netease.cloudmusic.structure.plugin.ViewGroupWrapper
import com.netease.cloudmusic.utils.ScreenUtils

class NoticeControllerFactory {
    fun create(host: Fragment, binding: LiveRoomOverlayBinding): PriorNoticeQueue {
        return PriorNoticeQueue(host, NoticeViewAttacher(binding.pagedLayout))
    }

    class NoticeViewAttacher(layout: PagedConstraintLayout) : ViewGroupWrapper<ConstraintLayout>(layout) {

        override fun attachView(view: View) {
            // Reuses the view's own layout params through a cast, so the view must already carry
            // ConstraintLayout.LayoutParams; any other type, or none, throws here.
            viewGroup.addView(view, (view.layoutParams as ConstraintLayout.LayoutParams).apply {
                topToBottom = IdRes2.noticeAnchor
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                // Converted once so all three margins get the same pixel value.
                val margin = ScreenUtils.dpToPx(10f)
                topMargin = margin
                marginStart = margin
                marginEnd = margin
            })
        }
    }
}
