/*
 * Adds a "browse" sub-action to the image bridge handler that opens the common image browser
 * route. The payload's "images" array becomes a list of URL strings, which is wrapped as a
 * ShowImage, given a start index and passed as a serializable extra while routing. getSavePath
 * returns an empty string for any bytes.
 */
package com.netease.lookabroad.appcommon.webview.actionsheet

import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.handler.AbstractImageHandler
import com.netease.cloudmusic.core.jsbridge.handler.RnEnabledActionHandler
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.router.IRouter
import com.netease.cloudmusic.core.router.RouteBuilder
import com.netease.cloudmusic.image.browser.strategy.ShowImage
import com.netease.lookabroad.appcommon.router.RouteUris

class ImageBrowseHandler(dispatcher: JsBridgeDispatcher) : AbstractImageHandler(dispatcher) {

    override fun getSavePath(bytes: ByteArray): String {
        return ""
    }

    override fun registerHandlers() {
        super.registerHandlers()
        // This entry is written after the parent's registrations, so any "browse" entry the parent
        // adds is replaced by this class.
        handlerClasses["browse"] = BrowseMessageHandler::class.java
    }

    inner class BrowseMessageHandler(dispatcher: JsBridgeDispatcher) :
            RnEnabledActionHandler(dispatcher) {
        override fun dispatch2(rpcMessage: JsMessage) {
            val array = rpcMessage.payload.optJSONArray("images")
            // A missing or non-array "images" field makes the call a no-op.
            if (array != null) {
                val tempArray = ArrayList<String>()
                for (i in 0 until array.length()) {
                    tempArray.add(array.optString(i))
                }
                var showImage = ShowImage.DEFAULT_FACTORY.ofUrls(tempArray)
                // The index is 0 when "browseImage" or its "index" is absent. It is not checked
                // against the list size, so index 5 with 3 images is passed on unchanged.
                val index = rpcMessage.payload.optJSONObject("browseImage")?.optInt("index") ?: 0
                showImage.index = index
                RouteBuilder(bridge.activity, RouteUris.buildPathsUri(listOf("commonindex/browser"))).withSerializable("extra_show_image", showImage)
                        .withParam("title_type", "type_title_and_save").route(ServiceLocator2.get(IRouter::class.java))
            }
        }
    }
}
