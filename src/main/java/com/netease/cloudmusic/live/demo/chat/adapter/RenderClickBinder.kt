/*
 * Sets click and long-click listeners on a view from a RenderInfo and sends both to the same item
 * binder. When the message does not ask for one, that listener is cleared, so a recycled view
 * keeps no handler from an earlier row.
 */
package com.netease.cloudmusic.live.demo.chat.adapter

import android.view.View
import com.netease.cloudmusic.tracker.click.ClickTracker

fun bindClick(view: View, renderInfo: RenderInfo) {
    if (renderInfo.message.needClick()) {
        view.setOnClickListener { handleClick(renderInfo, it) }
    } else {
        view.setOnClickListener(null)
    }

    if (renderInfo.message.needLongClick()) {
        view.setOnLongClickListener { handleLongClick(renderInfo, it) }
    } else {
        view.setOnLongClickListener(null)
    }
}

private fun handleClick(renderInfo: RenderInfo, view: View) {
    ClickTracker.beforeClick(view)
    renderInfo.itemClick.bindItem(view, renderInfo.position, renderInfo.message)
    ClickTracker.afterClick(view)
}

// Long clicks are reported with a negative position: -position - 1
private fun handleLongClick(renderInfo: RenderInfo, view: View): Boolean {
    // Position 0 is reported as -1 and position 3 as -4, so every long click is negative and can
    // be told apart from a plain click.
    renderInfo.itemClick.bindItem(view, -renderInfo.position - 1, renderInfo.message)
    // Returning true consumes the long press, so the plain click listener does not also fire.
    return true
}
