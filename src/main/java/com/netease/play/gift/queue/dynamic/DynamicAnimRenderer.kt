/*
 * Queue layer that draws an animation's drawable scaled to cover its rect and tells the owning
 * dynamic queue once playing starts. Layout refreshes the rect from the surface size and
 * recomputes the matrix.
 */
package com.netease.play.gift.queue.dynamic

import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.queue.anim.AnimQueueItemView
import com.netease.cloudmusic.utils.ScreenUtils

open class DynamicAnimRenderer(queue: DynamicAnimQueue) : AnimQueueItemView<AbsMessage, DynamicAnim<*>>(queue) {

    @Suppress("UNCHECKED_CAST")
    override fun start() {
        super.start()
        val queue = queue
        // Only a dynamic queue is told the animation is ready; any other queue gets just the base
        // start.
        if (queue is DynamicAnimQueue) {
            queue.onAnimReady(slot as DynamicAnim<*>?)
        }
    }

    override fun onRelease() {

    }

    override fun onLoaded() {
        matrix.reset()

        val d = drawable
        val w = d?.intrinsicWidth ?: 1
        val h = d?.intrinsicHeight ?: 1

        val sw = config.rect.width()
        val sh = config.rect.height()

        var dx = 0f
        var dy = 0f

        val scale: Float
        val landscape = ScreenUtils.isContextLandscapeOrDefault(surface.context)
        // Cover scaling: when the drawable is relatively wider than the rect, or in landscape, fit
        // the height and center horizontally; otherwise fit the width. E.g. 100x100 into 200x400:
        // 100*400 > 200*100, so the scale is 4 and dx = (200-400)*0.5 = -100.
        if (landscape || w * sh > sw * h) {
            scale = sh.toFloat() / h
            dx = (sw - w * scale) * 0.5f
        } else {
            scale = sw.toFloat() / w
            dy = (sh - h * scale) * 0.5f
        }

        matrix.setScale(scale, scale)
        matrix.postTranslate(dx, dy)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        config.rect.right = surface.measuredWidth
        config.rect.bottom = surface.measuredHeight

        onLoaded()
    }
}
