/*
 * Shows an entry banner for each PriorEnter from the queue. onShow fills the label with the
 * truncated nickname and a string resource, then slides the frame in from the left over 500 ms.
 * hide waits 2000 ms, slides the root out over 300 ms and runs the base hide only when that slide
 * ends; with no binding it runs the base hide at once. reset clears listeners and cancels both
 * animations before the base reset.
 */
package com.netease.cloudmusic.live.demo.banner.item

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.banner.BannerQueue
import com.netease.cloudmusic.live.demo.databinding.FrameLabelBinding
import com.netease.cloudmusic.live.demo.enter.meta.PriorEnter
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.utils.dipToPixelsFloat
import com.netease.lookabroad.appcommon.image.NumberFormatter
import com.netease.lookabroad.appcommon.dialog.getString3

class EnterBannerItem(queue: BannerQueue, locator: ViewAttacher, input: LifecycleOwner) :
    BannerItem<FrameLabelBinding>(queue, locator, input) {

    override val layoutId: Int
        get() = R.layout.frame_label

    /**
     * Takes every entry; no per-entry filtering happens here.
     */
    override fun accept(meta: PriorEnter): Boolean {
        return true
    }

    override fun onShow(meta: PriorEnter, flag: Boolean) {
        currentBinding()?.apply {
            label.text = "${NumberFormatter.truncate(meta.user.nickname, 10)} ${getString3(R.string.lcb)}"
            // Starts the frame shifted left so the animation to zero slides it into place.
            frame.translationX = dipToPixelsFloat(-root.measuredWidth)
            frame.animate().translationX(0f).setListener(finishListener()).duration = 500
            frame.invalidate()
        }
    }

    override fun hide() {
        currentBinding()?.root?.let { root ->
            root.animate()
                .translationX(dipToPixelsFloat(-root.measuredWidth))
                .setStartDelay(2000)
                .duration = 300
            // The listener goes on the same root animator started above, so the base hide runs
            // only after the slide-out finishes.
            root.animate().setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super@EnterBannerItem.hide()
                }
            })
        } ?: super.hide()
    }

    override fun reset() {
        currentBinding()?.apply {
            // Listeners are cleared before cancelling so a cancelled slide-out does not trigger
            // the base hide through onAnimationEnd.
            frame.animate().setListener(null)
            frame.animate().cancel()
            root.animate().setListener(null)
            root.animate().cancel()
        }
        super.reset()
    }
}
