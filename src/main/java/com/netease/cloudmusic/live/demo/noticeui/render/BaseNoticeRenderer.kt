/*
 * Turns a PriorNotice into a NoticeViewState. render builds the text first, then lets the
 * subclass's applyStyle fill in the icon, margins and clickable flag, and attaches a click
 * listener only if applyStyle marked the notice clickable. Subclasses may replace the text builder
 * or the listener. The default listener routes to the notice's link and wraps that work in
 * click-tracking calls.
 */
package com.netease.cloudmusic.live.demo.noticeui.render

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.live.demo.notice.NoticeViewState
import com.netease.cloudmusic.live.demo.notice.meta.Notice
import com.netease.cloudmusic.live.demo.notice.meta.PriorNotice
import com.netease.lookabroad.appcommon.router.KRouter
import com.sankuai.waimai.router.core.UriRequest

abstract class BaseNoticeRenderer(host: Fragment, protected val context: Context) {
    /**
     * The orpheus link is used whenever it is non-empty, otherwise the h5 link. With both empty
     * nothing is routed. onClickEnd runs on both paths, so every onClickStart is matched.
     */
    private fun handleNoticeClick(notice: Notice, renderer: BaseNoticeRenderer, view: View) {
        ClickTracker.onClickStart(view)
        val url = if (!notice.orpheusUrl.isEmpty()) notice.orpheusUrl else notice.h5Url

        if (url.isEmpty()) {
            ClickTracker.onClickEnd(view)
            return
        }
        KRouter.route(UriRequest(renderer.context, url))
        ClickTracker.onClickEnd(view)
    }

    /**
     * A null announcement list gives empty text. Segments with empty content are skipped. Every
     * other segment is coloured with its own colour string, made bold when its flag is set, and
     * appended in list order.
     */
    protected open fun buildAnnouncementText(notice: Notice): CharSequence {
        val segments = notice.announcementList ?: return ""
        val builder = SpannableStringBuilder()
        for (seg in segments) {
            val content = seg.content
            if (TextUtils.isEmpty(content)) {
                continue
            }
            val text = SpannableString(content)
            // Color.parseColor throws IllegalArgumentException for a colour string it cannot
            // parse, and this method does not catch it.
            val span = ForegroundColorSpan(Color.parseColor(seg.color))
            text.setSpan(span, 0, content.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            if (seg.bold) {
                val boldSpan = StyleSpan(Typeface.BOLD)
                text.setSpan(boldSpan, 0, content.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            builder.append(text)
        }
        return builder
    }


    fun render(notice: PriorNotice): NoticeViewState {
        val item = notice.notice
        val ret = NoticeViewState()
        ret.text = buildAnnouncementText(item)
        // applyStyle runs after the text is set and is where clickable must be set, because the
        // check below reads whatever it left. A fresh NoticeViewState starts with clickable false.
        applyStyle(item, ret)

        if (ret.clickable) {
            ret.clickListener = createClickListener(item)
        }
        return ret
    }

    /** 创建跳转点击事件 */
    open fun createClickListener(notice: Notice): View.OnClickListener {
        return View.OnClickListener { v -> handleNoticeClick(notice, this@BaseNoticeRenderer, v) }
    }

    protected abstract fun applyStyle(notice: Notice, ui: NoticeViewState)
    private val fragment: Fragment = host
}
