/*
 * Shows each priority notice taken from the queue in an overlay view, fading it in and out. On
 * show, a renderer is picked by notice kind, its render state is bound to the view, and once the
 * fade-in ends the notice widget runs for the notice's duration. Hiding fades the root out, sets
 * it gone and runs the base hide only 300 ms later. Reset cancels the animation and the delayed
 * hide, so callbacks left over from an earlier notice do not fire on the next one.
 */
package com.netease.cloudmusic.live.demo.notice

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.live.demo.LayoutIds
import com.netease.cloudmusic.live.demo.databinding.NoticeBinding
import com.netease.cloudmusic.live.demo.noticeui.render.GradientNoticeRenderer
import com.netease.cloudmusic.live.demo.noticeui.render.IconNoticeRenderer
import com.netease.cloudmusic.live.demo.noticeui.render.LotteryNoticeRenderer
import com.netease.cloudmusic.live.demo.notice.meta.NoticeMessage
import com.netease.cloudmusic.live.demo.notice.meta.PriorNotice
import com.netease.cloudmusic.plugin.QueueViewPlugin
import com.netease.cloudmusic.structure.plugin.ViewAttacher
import com.netease.cloudmusic.structure.plugin.toggle
import com.netease.lookabroad.appcommon.profile.Session2

class PriorNoticePresenter(
    private val host: Fragment,
    queue: PriorNoticeQueue,
    locator: ViewAttacher,
    input: LifecycleOwner,
) : QueueViewPlugin<NoticeBinding, PriorNotice, NoticeMessage>(
    locator,
    queue,
    input,
    10000L
) {

    override val layoutId: Int
        get() = LayoutIds.priorNotice

    /**
     * Calls the base hide directly; calling hide() here would run the overridden fade-out again.
     */
    private val hideRunnable: Runnable = Runnable {
        super.hide()
    }

    /**
     * Called from onBind; builds the event for leftContainer with the current user id as both
     * target id and the target_ext extra.
     */
    private fun reportClick(binding: NoticeBinding) {
        BiLog.forView(binding.leftContainer).elementId("btn_liveroom_float").click().actionType(1)
            .targetId(Session2.currentUserId()).targetType("user").extra("target_ext", Session2.currentUserId())
    }

    /**
     * With no bound view there is nothing to fade, so the base hide runs at once.
     */
    override fun hide() {
        val binding = binding
        if (binding != null) {
            binding.root.apply {
                animate().alpha(0f)
                    .setDuration(300)
                    .setListener(object : AnimatorListenerAdapter() {
                        // After the 300 ms fade the view is gone, and the base hide is posted on
                        // the root 300 ms later, so a full hide takes about 600 ms.
                        override fun onAnimationEnd(animation: Animator) {
                            setVisibility(View.GONE)
                            postDelayed(hideRunnable, 300)
                        }
                    })
            }
        } else {
            super.hide()
        }
    }


    /**
     * Turns the plugin off through toggle with this plugin's meta.
     */
    override fun hidePlugin() {
        this.toggle(false, pluginMeta())
    }

    override fun onBind(binding: NoticeBinding) {
        reportClick(binding)
        // The widget reports its end through finishListener(); onUnbind clears it so an unbound
        // widget does not call back.
        binding.notice.setListener(finishListener())
    }

    override fun onUnbind(binding: NoticeBinding) {
        binding.notice.setListener(null)
    }

    override fun onShow(enter: PriorNotice, flag: Boolean) {
        val notice = enter.notice
        // Does nothing while the fragment has no activity, because every renderer is built with
        // it.
        val activity = host.activity ?: return
        // isWheel is checked first, then isCommon, so a notice flagged as both gets the lottery
        // renderer; anything else gets the icon renderer.
        val renderer = when {
            notice.isWheel -> LotteryNoticeRenderer(
                host,
                activity
            )
            notice.isCommon -> GradientNoticeRenderer(
                host,
                activity
            )
            else -> IconNoticeRenderer(
                host,
                activity
            )
        }
        val renderState = renderer.render(enter)
        binding?.let { binding ->
            binding.setViewModel(renderState)
            binding.notice.requestLayout()
            // setOnClickListener also makes the container clickable, so only the other branch has
            // to switch clickability off.
            if (renderState.clickable) {
                binding.leftContainer.setOnClickListener(renderState.clickListener)
            } else {
                binding.leftContainer.isClickable = (false)
            }
            binding.root.apply {
                // Alpha starts at 0 so the 300 ms fade-in begins from invisible.
                alpha = 0f
                animate().alpha(1f).setDuration(300)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            // Multiplied by 1000, so a duration of 5 is passed as 5000.
                            binding.notice.show(notice.duration * 1000)
                        }

                        override fun onAnimationStart(animation: Animator) {
                            // Clears the widget's previous state before it becomes visible.
                            binding.notice.reset()
                        }
                    })
            }
        }
    }

    override fun reset() {
        super.reset()
        binding?.root?.let {
            // The listener is removed first so cancelling does not run its end callback, which
            // would set the view gone and post the delayed hide again.
            it.animate().setListener(null).cancel()
            // Drops a pending base hide from an earlier notice.
            it.removeCallbacks(hideRunnable)
            it.visibility = View.GONE
            binding?.notice?.cancelAnimation()
        }
    }
}
