/*
 * Shrinks a view while it is pressed and springs it back after release. attach stores the view and
 * installs this listener. ACTION_DOWN animates toward MIN_SCALE; ACTION_UP or ACTION_CANCEL posts
 * a reset 20 ms later that animates back to 1 with an overshoot. scaledUp remembers the last
 * direction, so a repeated request for the same direction is ignored. onTouch returns false, so
 * the view's own touch and click handling still runs.
 */
package com.netease.cloudmusic.live.demo.gift.panel.touch

import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import kotlin.math.abs

class PressScaleTouchListener : View.OnTouchListener {


    private var target: View? = null

    //scale是否处于放大状态，初始状态为已经放大
    private var scaledUp = true

    fun attach(target: View) {
        this.target = target
        target.setOnTouchListener(this)
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {

        if (event.action == MotionEvent.ACTION_DOWN) {
            // Dropping a pending reset keeps a fast re-press from being scaled back up by the
            // previous release.
            target?.removeCallbacks(resetScaleRunnable)
            animateScale(false)

        } else if (event.action == MotionEvent.ACTION_UP || event.action == MotionEvent.ACTION_CANCEL) {
            // Removing before posting leaves at most one reset pending.
            target?.removeCallbacks(resetScaleRunnable)
            target?.postDelayed(resetScaleRunnable, 20)
        }
        return false
    }


    private fun animateScale(scaleUp: Boolean) {
        // Pivots are reset to the view's centre on every call, even when no animation follows.
        target?.let { it.pivotX = (it.measuredWidth / 2).toFloat() }
        target?.let { it.pivotY = (it.measuredHeight / 2).toFloat() }
        if (scaledUp == scaleUp) {
            //scale目标一致时不重置动画
            return
        }

        // Cancels any running scale animation so the new one starts from the current scale.
        target!!.animate().cancel()
        val curScale = target!!.scaleX
        if (scaleUp) {
            if (target?.scaleX != 1F) {
                //此状态下 curScale 不为1
                val duration = curScale.progress(2 * FRAME_TIME).toLong()

                // Takes 2 * FRAME_TIME for each 0.2 of distance, so growing back from 0.8 takes 80
                // ms, after a 40 ms start delay.
                target!!.animate().scaleX(1f).scaleY(1f).setInterpolator(OVERSHOOT_INTERPOLATOR)
                    .setStartDelay(FRAME_TIME.toLong())
                    .setDuration(duration).start()
            }

        } else {
            // Takes FRAME_TIME for each 0.2 of distance to MIN_SCALE, so shrinking from 1.0 takes
            // 40 ms.
            if (target!!.scaleX != MIN_SCALE) {
                //此状态下 curScale 不等于MIN_SCALE
                val duration = (curScale.progress(FRAME_TIME, MIN_SCALE)).toLong()

                //从中间状态开始缩小时，先按一帧（约16.6ms）的进度推进scale
                if (curScale != 1.0f) {
                    target!!.scaleX = (curScale - 16.6F / duration * curScale / 2).coerceAtMost(MIN_SCALE)
                    target!!.scaleY = (curScale - 16.6F / duration * curScale / 2).coerceAtMost(MIN_SCALE)
                }

                target!!.animate().scaleX(MIN_SCALE).scaleY(MIN_SCALE).setInterpolator(DECELERATOR_INTERPOLATOR)
                    .setDuration(duration).start()
            }

        }
        // Recorded even when no animation ran because the view was already at the target scale.
        scaledUp = scaleUp
    }


    private val resetScaleRunnable: Runnable


    init {
        resetScaleRunnable = Runnable {
            animateScale(true)
        }

    }

    companion object {

        private val MIN_SCALE = 0.8f

        //每段动画的基准时长
        private val FRAME_TIME = 40

        //当前动画scale与目标scale的差值
        private fun Float.diffScale(target: Float = 1f) = abs(target - this)

        //1.0f分成多少份
        private val SCALE_FRAG = 0.2f
        /**
         * Distance to target divided by SCALE_FRAG, times duration: from 0.9 to 1 with 40 gives
         * 0.1 / 0.2 * 40 = 20.
         */
        private fun Float.progress(duration: Int, target: Float = 1f) = diffScale(target) / SCALE_FRAG * duration


        private val OVERSHOOT_INTERPOLATOR = OvershootInterpolator(3F)

        private val DECELERATOR_INTERPOLATOR = AccelerateDecelerateInterpolator()
    }

}
