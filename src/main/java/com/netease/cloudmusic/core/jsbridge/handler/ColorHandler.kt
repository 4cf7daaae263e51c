/*
 * Extracts a representative colour from an image URL for web and RN pages and returns it as a
 * "#rrggbb" string. The container maps "getImageColor" to ImageColorRequestHandler. That handler
 * loads a 50×50 thumbnail through the IImage service and runs Palette on the resulting bitmap. It
 * answers asynchronously from the palette callback. Outcomes are 400 for a missing URL, 500 for a
 * load failure, a null bitmap or an empty palette, or ok with the colour.
 */
package com.netease.cloudmusic.core.jsbridge.handler

import android.graphics.Bitmap
import android.text.TextUtils
import androidx.palette.graphics.Palette
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.core.ExecutorSupplier
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.iimage.IImage
import com.netease.cloudmusic.core.iimage.IImage.WeakImageListener
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.utils.UriUtils

class ColorHandler(dispatcher: JsBridgeDispatcher) : BaseContainerHandler(dispatcher) {
    override fun supports(webType: ContainerType): Boolean {
        return webType === ContainerType.H5 || webType === ContainerType.RN
    }

    override fun registerHandlers() {
        handlerClasses["getImageColor"] = ImageColorRequestHandler::class.java
    }

    inner class ImageColorRequestHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType === ContainerType.H5 || webType === ContainerType.RN
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            super.dispatch2(rpcMessage)
            // Both checks are needed: optString turns a JSON null into the text "null", which
            // isEmpty alone would let through.
            if (!rpcMessage.payload.isNull("imageUrl") && !TextUtils.isEmpty(rpcMessage.payload.optString("imageUrl"))) {
                val resultUrl = rpcMessage.payload.optString("imageUrl")
                val iImage = ServiceLocator2.get(IImage::class.java)
                // Asks for a 50×50 thumbnail, so decoding and Palette work run on a small bitmap.
                var sourceUrl = UriUtils.addThumbnailParams(resultUrl, 50, 50)
                // The fragment, else the activity, else a new Object is passed as the listener's
                // constructor argument.
                iImage.loadImage(sourceUrl, object : WeakImageListener(bridge.fragment ?: bridge.activity ?: Object()) {
                    public override fun onFinalBitmap(image: Bitmap?, pf: PlatformBitmapFactory?, executorSupplier: ExecutorSupplier?) {
                        super.onFinalBitmap(image, pf, executorSupplier)
                        if (image != null) {
                            // clearFilters removes Palette's default filter, so colours it would
                            // drop, such as near-black or near-white, can still be picked;
                            // generate with a listener runs asynchronously and replies from
                            // onGenerated.
                            Palette.from(image).clearFilters().generate(object : Palette.PaletteAsyncListener {
                                override fun onGenerated(palette: Palette?) {
                                    // Falls back from the dominant swatch to the vibrant one, then
                                    // the muted one; the result is null only when the palette or
                                    // all three swatches are missing.
                                    val colorVal = palette?.dominantSwatch?.rgb
                                            ?: palette?.vibrantSwatch?.rgb
                                            ?: palette?.mutedSwatch?.rgb
                                    if (colorVal != null) {
                                        var colorStr = Integer.toHexString(colorVal)
                                        // toHexString of an opaque colour includes the alpha byte,
                                        // e.g. 0xFF1A2B3C gives "ff1a2b3c"; keeping the last six
                                        // characters drops it, so the reply is "#1a2b3c".
                                        if (colorStr.length > 6) {
                                            colorStr = colorStr.substring(colorStr.length - 6)
                                        }
                                        colorStr = "#$colorStr"
                                        bridge.sendResponse(JsResponse.RpcResponses.okWithValues(rpcMessage, "color", colorStr))
                                    } else {
                                        bridge.sendResponse(JsResponse.RpcResponses.withMessage(rpcMessage, 500, "palette error"))
                                    }
                                }
                            })
                        } else {
                            bridge.sendResponse(JsResponse.RpcResponses.withMessage(rpcMessage, 500, "load image is null"))
                        }
                    }

                    // Load failures get their own 500 message, distinct from the null-bitmap case
                    // above.
                    public override fun onFailure(id: String?, throable: Throwable?) {
                        super.onFailure(id, throable)
                        bridge.sendResponse(JsResponse.RpcResponses.withMessage(rpcMessage, 500, "load image error"))
                    }
                })
            } else {
                bridge.sendResponse(JsResponse.RpcResponses.withCode(rpcMessage, 400))
            }
        }
    }
}
