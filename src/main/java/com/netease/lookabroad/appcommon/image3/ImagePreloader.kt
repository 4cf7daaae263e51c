/*
 * Configures the image library once and then sends every view load and data fetch through the
 * IImage service that ServiceLocator2 supplies. init must run before any load: it sets up
 * ImageInitializer with the cache name, a fixed host set and the default domain, then initializes
 * ImageLoader2. View loads pass from a public entry to loadWithOptions and then to loadIntoView,
 * which sends a null low-res URL so only the given URL is requested. fetchDataSource reaches the
 * same service through fetchLowToHighRes and returns a DataSource instead of filling a view.
 */
package com.netease.lookabroad.appcommon.image3

import android.content.Context
import android.graphics.RectF
import com.facebook.datasource.DataSource
import com.facebook.drawee.drawable.ScalingUtils
import com.facebook.drawee.view.DraweeView
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.core.image.ImageInitializer
import com.netease.cloudmusic.core.iimage.IImage
import com.netease.cloudmusic.image.loader.ImageLoader2
import com.netease.lookabroad.appcommon.config.domain.DomainConfig
import app.image.listener.ImageLoadListener
import java.util.concurrent.Executor

object ImagePreloader {
    fun init(
        context: Context,
        pathImage: String,
        pathImageLoader: String
    ) {
        // 初始化图片库
        ImageInitializer.initImage(
            context,
            pathImage,
            "ImageCache",
            hashSetOf(
                "p5.cdn.example",
                "p6.cdn.example"
            ),
            DomainConfig.getInstance().defaultDomain,
            "thumbnail",
            "z"
        )
        ImageLoader2.getInstance().init(pathImageLoader)
    }

    /**
     * Differs from load only in passing highQuality and needResizeToFix as false, and the listener
     * here is required rather than optional.
     */
    fun loadOriginal(
        draweeView: DraweeView<*>,
        uri: String,
        novaControllerListener: ImageLoadListener
    ) {
        // no high quality, no resize to fit
        loadWithOptions(
            draweeView,
            uri,
            false,
            2048f,
            false,
            0,
            false,
            false,
            0f,
            null,
            null,
            novaControllerListener
        )
    }

    /**
     * Passes highQuality and needResizeToFix as true with a 2048 max size; a null originUrl is
     * handed on unchanged.
     */
    fun load(draweeView: DraweeView<*>,
             originUrl: String? ,
             listener: ImageLoadListener? = null) {
        loadWithOptions(
            draweeView,
            originUrl ,
            true,
//      default value
            2048f,
            false,
            0,
            true,
            false,
            0f,
            null,
            null,
            listener
        )
    }

    /**
     * Both callers pass every argument by position, and several neighbours share a type, such as
     * downloadFile and needResizeToFix or maxSize and cornerRadius, so reordering parameters here
     * or in loadIntoView would silently swap values.
     */
    private fun loadWithOptions(
        view: DraweeView<*>,
        originUrl: String?,
        highQuality: Boolean = true,
        maxSize: Float = 2048f,
        downloadFile: Boolean = false,
        blurRadius: Int = 0,
        needResizeToFix: Boolean = true,
        isCircle: Boolean = false,
        cornerRadius: Float = 0f,
        focusPoint: RectF? = null,
        scaleType: ScalingUtils.ScaleType? = null,
        listener: ImageLoadListener?
    ) {
        // The last three arguments fill the high-res parameters with the same maxSize,
        // needResizeToFix and cornerRadius, so both stages get the same sizing and corners.
        loadIntoView(
            view, null, originUrl, highQuality, maxSize, downloadFile,
            blurRadius, needResizeToFix, isCircle, cornerRadius, focusPoint, scaleType, listener,
            maxSize, needResizeToFix, cornerRadius
        )
    }

    private fun loadIntoView(
        view: DraweeView<*>,
        lowResUrl: String?,
        highResUrl: String?,
        highQuality: Boolean = false,
        maxSize: Float = -1f,
        downloadFile: Boolean = false,
        blurRadius: Int = 0,
        needResizeToFix: Boolean = true,
        isCircle: Boolean = false,
        cornerRadius: Float = 0f,
        focusPoint: RectF? = null,
        scaleType: ScalingUtils.ScaleType? = null,
        listener: ImageLoadListener? = null,

        highResMaxSize: Float = -1f,
        highResNeedResizeToFix: Boolean = true,
        highResCornerRadius: Float = 0f
    ) {
        // The !! throws a NullPointerException if no IImage implementation is registered with
        // ServiceLocator2 when this runs.
        ServiceLocator2.get(IImage::class.java)!!.loadImageLowToHighRes(
            view, lowResUrl, highResUrl, highQuality, maxSize, downloadFile,
            blurRadius, needResizeToFix, isCircle, cornerRadius, focusPoint, scaleType, listener,
            highResMaxSize, highResNeedResizeToFix, highResCornerRadius
        )
    }

    /**
     * Passes no low-res URI, no download-to-file, zero blur and no executor; the caller gets the
     * DataSource and reads results through it or through the listener.
     */
    fun fetchDataSource(uri: String, novaControllerListener: ImageLoadListener): DataSource<*> {
        return fetchLowToHighRes(null, uri, false, 0, novaControllerListener, null)
    }

    /**
     * Loads with all default options.
     */
    fun loadDefault(draweeView: DraweeView<*>, defaultUrl: String?) {
        // Goes through load, so it gets high quality, resize-to-fit, a 2048 max size and no
        // listener.
        ImagePreloader.load(draweeView, defaultUrl)
    }

    private fun fetchLowToHighRes(
        lowResUri: String?,
        highResUri: String,
        retrievalDownloadFile: Boolean,
        blurRadius: Int,
        novaControllerListener: ImageLoadListener? = null,
        executor: Executor? = null
    ): DataSource<*> {
        // Uses the same service lookup and !! as loadIntoView, but calls the overload that takes
        // no view and returns a DataSource.
        return ServiceLocator2.get(IImage::class.java)!!.loadImageLowToHighRes(
            lowResUri, highResUri, retrievalDownloadFile, blurRadius, novaControllerListener, executor
        )
    }
}
