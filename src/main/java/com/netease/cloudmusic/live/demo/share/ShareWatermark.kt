/*
 * Fetches an anchor's avatar and redraws it as a 900-pixel square with a colour overlay, a
 * watermark image and the anchor number in the top-right corner, then saves it to a fixed file in
 * the cache directory. createWatermarkAvatar starts the fetch, and WatermarkCallback draws once
 * the bitmap arrives. The mask bitmap and text paint are built on first use and shared by all
 * calls.
 */
package com.netease.cloudmusic.live.demo.share

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory
import com.facebook.imagepipeline.core.ExecutorSupplier
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.utils.FileUtils2
import com.netease.cloudmusic.utils.dipToPixelsFloat
import com.netease.cloudmusic.utils.spToPixels
import com.netease.lookabroad.appcommon.image3.ImagePreloader
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.statistic.BiLog
import app.image.listener.ImageLoadListener
import java.io.File

/**
 * 生成主播头像的水印分享
 */
class ShareWatermark {

    companion object {
        /**
         * Each successful run overwrites this one file, so a later call replaces an earlier image.
         */
        val tempPicPath = AppContext.instance().cacheDir.absolutePath + File.separator + "share_room_pic_temp.jpg"

        private val maskBitmapLazy = lazy {
            BitmapFactory.decodeResource(AppContext.instance().resources, R.drawable.share_watermark_mask)
        }
        private val maskBitmap: Bitmap
            get() = maskBitmapLazy.value

        private val textPaintLazy = lazy {
            Paint().apply {
                textSize = 12.spToPixels()
                color = AppContext.instance().resources.getColor(R.color.share_watermark_text)
                isAntiAlias = true
            }
        }
        private val textPaint: Paint
            get() = textPaintLazy.value

        fun createWatermarkAvatar(anchor: Profile, callback: ShareCallback?) {
            ImagePreloader.fetchDataSource(anchor.avatarUrl, WatermarkCallback(callback, anchor))
        }

        class WatermarkCallback(private val callback: ShareCallback?, private val anchor: Profile) : ImageLoadListener() {

            override fun onFinalBitmap(bitmap: Bitmap?, factory: PlatformBitmapFactory?, executorSupplier: ExecutorSupplier?) {
                // A null bitmap, a thrown exception and a load failure all end in onComplete with
                // no path.
                if (bitmap == null) {
                    BiLog.logValues("process", "createWaterMaskAvatar", "event", "onFinalBitmapSet bitmap null")
                    callback?.onComplete()
                    return
                }
                try {
                    //放大裁剪
                    val targetSize = 900
                    // createScaledBitmap stretches the avatar to 900×900 regardless of aspect
                    // ratio, with filtering off.
                    var targetBitmap = Bitmap.createScaledBitmap(bitmap, targetSize, targetSize, false)
                    targetBitmap = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888).apply {
                        //头像
                        val canvas = Canvas(this)
                        // The mask colour is then drawn over the whole canvas with default
                        // blending, so the avatar shows through only as far as that colour's alpha
                        // allows.
                        canvas.drawBitmap(targetBitmap, 0f, 0f, null)
                        //遮罩
                        canvas.drawColor(AppContext.instance().resources.getColor(R.color.share_avatar_mask))

                        //右上角文案
                        canvas.drawBitmap(maskBitmap, targetSize - maskBitmap.width - 15.dipToPixelsFloat(),
                                15.dipToPixelsFloat(), null)
                        // The text starts at the same x as the mask image, 900 − mask width −
                        // 15dp, with its baseline 10dp below the mask's bottom; a 200×60px mask at
                        // density 3 gives x = 655 and baseline y = 135. Because dp scale with
                        // density while the canvas stays 900px, these margins take a different
                        // share of the image on each device.
                        canvas.drawText(AppContext.instance().getString(R.string.share_watermark_anchor_no, anchor.anchorNo.toString()),
                                targetSize - maskBitmap.width - 15.dipToPixelsFloat(),
                                25.dipToPixelsFloat() + maskBitmap.height, textPaint)
                    }
                    FileUtils2.saveBitmap(targetBitmap, tempPicPath)

                    callback?.onError(tempPicPath)
                } catch (e: Exception) {
                    BiLog.logValues("process", "createWaterMaskAvatar", "event",
                            "onFinalBitmapSet exception, " + e.message)
                    callback?.onComplete()
                }
            }

            override fun onFailure(id: String?, throwable: Throwable?) {
                BiLog.logValues("process", "createWaterMaskAvatar", "event", "loadImage onFailure")
                callback?.onComplete()
            }
        }
    }

}
