/*
 * Makes an attachment's character range inside a chat text clickable: a tap hands the owning
 * message and that attachment to the optional callback, bracketed by click-tracker start and end
 * calls. Drawing recolors the range with the attachment text color and removes the underline.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.live.demo.ColorRes2
import com.netease.cloudmusic.live.demo.chat.attachment.Attachment

internal class AttachmentClickSpan(
    private val callback: MessageCallback?,
    private val message: TextMessage,
    private val attachment: Attachment,
    private val context: Context
): ClickableSpan() {

    override fun onClick(widget: View) {
        ClickTracker.onClickStart(widget)
        callback?.onMessageResult(message, attachment)
        ClickTracker.onClickEnd(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // Runs first so the color and underline set below override the base link styling.
        super.updateDrawState(ds)
        ds.color = context.resources.getColor(ColorRes2.attachmentText)
        ds.isUnderlineText = false
    }
}
