/*
 * Validates the message, answers code 500 when there is no usable activity or no items, and
 * otherwise shows a titled list dialog. The pick callback and the dismiss listener share the
 * answered flag, so a pick is not followed by a second, cancelling answer.
 */
package com.netease.lookabroad.appcommon.webview.actionsheet

import android.widget.ArrayAdapter
import com.afollestad.materialdialogs.MaterialDialog
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.AbstractHandler
import com.netease.cloudmusic.core.jsbridge.handler.StringPairCallback
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse

/**
 * "live.actionSheet": shows the page's "items" as a list and answers with the chosen "index";
 * closing the sheet without a choice answers code 400 (cancelled).
 */
class ActionSheetHandler(bridge: JsBridgeDispatcher) : AbstractHandler(bridge), StringPairCallback {

    /** LiveJsBridge lists the sheet as the "live.actionSheet" event's receiver; the sheet answers its own call. */
    override fun accept(event: String?, params: String?) = Unit

    override fun supports(type: ContainerType): Boolean {
        return type == ContainerType.H5 || type == ContainerType.RN
    }

    override fun dispatch2(msg: JsMessage) {
        val activity = bridge.activity
        val items = msg.payload.optJSONArray("items")
        // A missing or finishing activity cannot host the dialog, and an absent or empty items
        // array leaves nothing to pick.
        if (activity == null || activity.isFinishing || items == null || items.length() == 0) {
            bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 500))
            return
        }
        // optString yields text for each entry, so a number in items shows in its string form.
        val titles = (0 until items.length()).map { items.optString(it) }
        var answered = false
        MaterialDialog.Builder(activity)
            .title(msg.payload.optString("title"))
            .adapter(ArrayAdapter(activity, android.R.layout.simple_list_item_1, titles)) { dialog, _, position, _ ->
                answered = true
                // position counts from zero in the order of items, so the second title answers
                // index 1.
                bridge.sendResponse(JsResponse.RpcResponses.okWithValues(msg, "index", position))
                dialog.dismiss()
            }
            .dismissListener {
                // The dismissal after a pick also lands here, and answered keeps it from sending
                // 400 as well.
                if (!answered) bridge.sendResponse(JsResponse.RpcResponses.withCode(msg, 400))
            }
            .show()
    }
}
