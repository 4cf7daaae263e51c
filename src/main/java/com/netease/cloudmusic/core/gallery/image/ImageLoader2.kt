/*
 * Routes Drawee image loads to the IImage service found through ServiceLocator2. loadUri and
 * loadImage fill in a fixed set of defaults. loadWithDefaults then adds a null low-resolution uri
 * and reuses three of its own arguments for the trailing parameters, and dispatchLoad hands
 * everything to loadImageLowToHighRes. Callers choose only the view, the uri and an optional
 * listener.
 */
package com.netease.cloudmusic.core.gallery.image

import android.graphics.RectF
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.DraweeView
import com.facebook.drawee.view.GenericDraweeView
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.iimage.IImage
import app.image.listener.ImageLoadListener

// Loads images into Drawee views through the IImage service.
class ImageLoader2 {

    companion object Loader {

        fun loadImage(draweeView: DraweeView<*>, uri: String?, listener: ImageLoadListener?) {
            // The positional defaults are: fade-in on, aspectRatio 2048F, no circle, round radius
            // 0, cache on, not progressive, border width 0f, and no crop rect or scale type.
            loadWithDefaults(draweeView, uri, true, 2048F, false, 0, true, false, 0f, null, null, listener)
        }

        @JvmStatic
        fun loadUri(draweeView: GenericDraweeView, uri: String?) {
            loadImage(draweeView, uri, null)
        }

        /**
         * dispatchLoad's trailing scale, retry and delay parameters receive aspectRatio, cache and
         * borderWidth. With loadImage's defaults they are therefore 2048F, true and 0f.
         */
        private fun loadWithDefaults(
            draweeView: DraweeView<*>,
            uri: String?,
            fadeIn: Boolean,
            aspectRatio: Float,
            circle: Boolean,
            roundRadius: Int,
            cache: Boolean,
            progressive: Boolean,
            borderWidth: Float,
            cropRect: RectF?,
            scaleType: ScalingUtils.ScaleType?,
            listener: ImageLoadListener?
        ) = dispatchLoad(
            draweeView,
            null,
            uri,
            fadeIn,
            aspectRatio,
            circle,
            roundRadius,
            cache,
            progressive,
            borderWidth,
            cropRect,
            scaleType,
            listener,
            aspectRatio,
            cache,
            borderWidth
        )

        private fun dispatchLoad(
            draweeView: DraweeView<*>,
            lowResUri: String?,
            highResUri: String?,
            fadeIn: Boolean,
            aspectRatio: Float,
            circle: Boolean,
            roundRadius: Int,
            cache: Boolean,
            progressive: Boolean,
            borderWidth: Float,
            cropRect: RectF?,
            scaleType: ScalingUtils.ScaleType?,
            listener: ImageLoadListener?,
            scale: Float,
            retry: Boolean,
            delay: Float
        ) {
            // The !! throws NullPointerException if ServiceLocator2 returns no IImage
            // implementation.
            val impl = ServiceLocator2.get(IImage::class.java)!!

            impl.loadImageLowToHighRes(
                draweeView,
                lowResUri,
                highResUri,
                fadeIn,
                aspectRatio,
                circle,
                roundRadius,
                cache,
                progressive,
                borderWidth,
                cropRect,
                scaleType,
                listener,
                scale,
                retry,
                delay
            )
        }
    }

}
