package com.netease.cloudmusic.utils

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

/** Image sizes and scaled decoding, without loading whole pictures. */
object BitmapUtil {

    /** Width and height of the picture behind a content uri ((0, 0) when it cannot be read). */
    @JvmStatic
    fun decodeDimensions(resolver: ContentResolver, uri: Uri): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        runCatching { resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) } }
        return Pair(maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
    }

    /** Width and height of the picture file ((0, 0) when it cannot be read). */
    @JvmStatic
    fun decodeDimensions(path: String?): Pair<Int, Int> {
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        if (path != null) BitmapFactory.decodeFile(path, options)
        return Pair(maxOf(options.outWidth, 0), maxOf(options.outHeight, 0))
    }

    /** The largest power of two that keeps the decoded picture at least reqWidth x reqHeight. */
    @JvmStatic
    fun calculateInSampleSize(options: BitmapFactory.Options, reqWidth: Int, reqHeight: Int): Int {
        var sample = 1
        if (reqWidth <= 0 || reqHeight <= 0) return sample
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2
        }
        return sample
    }

    /**
     * The picture file decoded to about reqWidth x reqHeight: sampled down, then (fill) scaled to
     * exactly that size, keeping its proportions when keepRatio is set.
     */
    @JvmStatic
    fun decodeBitmap(path: String?, reqWidth: Int, reqHeight: Int, fill: Boolean, keepRatio: Boolean): Bitmap? {
        if (path == null) return null
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        if (options.outWidth <= 0 || options.outHeight <= 0) return null
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeFile(path, options) ?: return null
        if (!fill) return bitmap
        var width = reqWidth
        var height = reqHeight
        if (keepRatio) {
            val scale = minOf(reqWidth.toFloat() / bitmap.width, reqHeight.toFloat() / bitmap.height)
            width = maxOf(1, (bitmap.width * scale).toInt())
            height = maxOf(1, (bitmap.height * scale).toInt())
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }

    @JvmStatic
    fun getSizeInBytes(bitmap: Bitmap?): Int = bitmap?.allocationByteCount ?: 0
}
