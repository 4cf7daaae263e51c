/*
 * A clickable text span that, when tapped, routes to the path it was built with through KRouter
 * and draws its text in the link colour with no underline. Clicks are bracketed by ClickTracker
 * start and end calls, and debuggable builds also show a toast.
 */
package com.netease.lookabroad.user.fragment

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.AppUtils
import com.netease.lookabroad.appcommon.dialog.getColor
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.appcommon.router.KRouter
import com.netease.lookabroad.user.ColorRes2
import com.sankuai.waimai.router.core.UriRequest

class PolicyLinkSpan(private val context: Context, private val path: String) : ClickableSpan() {

    override fun onClick(widget: View) {
        ClickTracker.onClickStart(widget)
        if (AppUtils.isDebuggable()) {
            ToastHelper.show("Privacy Policy")
        }
        KRouter.route(
            UriRequest(context, path)
        )
        ClickTracker.onClickEnd(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
        // super sets the span's default link styling first, so the colour and underline set after
        // it are the ones that win.
        super.updateDrawState(ds)
        ds.color = getColor(ColorRes2.link)
        ds.isUnderlineText = false
    }
}
