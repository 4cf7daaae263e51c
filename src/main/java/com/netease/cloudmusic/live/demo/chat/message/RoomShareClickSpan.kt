/*
 * Clickable span for the share prompt. A tap posts Unit to the "kaya.room.share" channel of the
 * located event center, bracketed by click tracking, and the text draws in a fixed color without
 * underline.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.eventcenter.IEventCenter
import com.netease.cloudmusic.tracker.click.ClickTracker

internal class RoomShareClickSpan : ClickableSpan() {
    override fun onClick(widget: View) {
        ClickTracker.onClickStart(widget)
        ServiceLocator.provideService(IEventCenter::class.java).get("kaya.room.share").post(Unit)
        ClickTracker.onClickEnd(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // The super call applies the link color and underline first; the two lines after it
        // override both.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
        ds.color = Color.parseColor("#F0C35C")
    }
}
