/*
 * Decodes image sizes and downsampled bitmaps from content URIs, file URIs or plain paths. Both
 * entry points choose a decoder by the form of the path. decodeScaled opens the same URI up to
 * three times: once for bounds, once for pixels, and once for EXIF orientation, so the resolver
 * must be able to reopen it.
 */
package com.netease.lookabroad.appcommon.image

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.core.aws.isContentPath
import com.netease.cloudmusic.core.aws.isFilePath
import com.netease.cloudmusic.utils.BitmapUtil
import com.netease.cloudmusic.log.Logger2
import java.io.IOException

class BitmapHelper {
    companion object {
        fun decodeBounds(path: String): Pair<Int, Int> {
            val uri = Uri.parse(path)
            // Content paths are read through the resolver, file URIs by their path part, and
            // anything else as a raw filesystem path.
            return if (path.isContentPath()) {
                BitmapUtil.decodeDimensions(AppContext.getInstance().contentResolver, uri)
            } else if (path.isFilePath()) {
                BitmapUtil.decodeDimensions(uri.path ?: "")
            } else {
                BitmapUtil.decodeDimensions(path)
            }
        }

        fun decodeBitmap(path: String, size: Int, fillSize: Boolean = false): Bitmap? {
            val uri = Uri.parse(path)
            // Without scoped storage, a content path falls through to the path-based decoder and
            // is given uri.path.
            return if (path.isContentPath() && MediaUtils.isScopedStorageEnabled()) {
                decodeScaled(AppContext.getInstance().contentResolver, uri, size, size, fillSize)
            } else if (path.isFilePath()) {
                BitmapUtil.decodeBitmap(uri.path, size, size, false, true)
            } else {
                BitmapUtil.decodeBitmap(uri.path, size, size, false, true)
            }
        }

        /*
         * reqHeight, reqWidth 表示压缩后图片的大小，如果源文件的大小小于req的，压缩后的图片不会比原来的大
         * @param fillSize 压缩结果是否填充请求的尺寸
         */
        @RequiresApi(Build.VERSION_CODES.N)
        fun decodeScaled(
            resolver: ContentResolver, uri: Uri, reqWidth: Int, reqHeight: Int, fillSize: Boolean
        ): Bitmap? {
            val options = BitmapFactory.Options()
            var rawHeight: Int
            var rawWidth: Int
            var bitmap: Bitmap?
            options.inJustDecodeBounds = true
            // This first pass, with inJustDecodeBounds set, fills only outWidth and outHeight. Any
            // failure is only printed.
            try {
                resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
                bitmap = null
            } catch (e: Exception) {
                e.printStackTrace()
                bitmap = null
            }
            rawHeight = options.outHeight
            rawWidth = options.outWidth
            Logger2.log("compress raw w = $rawWidth h = $rawHeight")
            var width = reqWidth
            var height = reqHeight
            // Unless fillSize is set, the target box shrinks to the source's aspect ratio. Raw
            // 4000x3000 into a 1000x1000 request gives ratio 1.33 > 1, so height becomes
            // 1000/4000*3000 = 750 and width stays 1000.
            if (!fillSize) {
                var ratio = rawWidth / rawHeight.toFloat()
                val reqRatio = reqWidth / reqHeight.toFloat()

                if (reqHeight < rawHeight || reqWidth < rawWidth) {
                    //判断原图的比例是否小于请求的
                    if (ratio < reqRatio) {
                        width = (reqHeight / rawHeight.toFloat() * rawWidth).toInt()
                    } else if (ratio > reqRatio) {
                        height = (reqWidth / rawWidth.toFloat() * rawHeight).toInt()
                    }
                } else {
                    // A source that fits inside the request keeps its own size and is never
                    // upscaled: 800x600 against 1000x1000 stays 800x600.
                    height = rawHeight
                    width = rawWidth
                }
            }

            options.inSampleSize =
                BitmapUtil.calculateInSampleSize(options, width, height)
            options.inJustDecodeBounds = false
            options.inDither = false
            options.inTempStorage = ByteArray(16 * 1024)

            try {
                bitmap = resolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
            } catch (err: OutOfMemoryError) {
                err.printStackTrace()
            } catch (exp: Exception) {
                exp.printStackTrace()
            }
            if (bitmap == null) {
                return null
            }
            var tmpBitmap: Bitmap?
            try {
                // The sampled decode is only roughly the target size, so it is scaled exactly to
                // width x height. With fillSize set, this stretches the image to the full request.
                tmpBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true)
            } catch (e: OutOfMemoryError) {
                e.printStackTrace()
                tmpBitmap = null
            }
            if (tmpBitmap == null) {
                return null
            }
            // createScaledBitmap may return the same instance when the sizes already match, so the
            // source is recycled only when a new bitmap was made.
            if (tmpBitmap != bitmap) {
                bitmap.recycle()
            }
            try {
                // The InputStream constructor of android.media.ExifInterface needs API 24, which
                // matches the RequiresApi level. If the resolver returns null here, the whole
                // method returns null.
                val inputStream = AppContext.getInstance().contentResolver.openInputStream(uri)
                        ?: return null
                val exif = inputStream.use { ExifInterface(it) }
                val exOrientation =
                    exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED)
                var exDegree = 0
                val mtx = Matrix()
                // Only 90, 180 and 270 degree rotations are applied. Every other orientation,
                // including mirrored ones, keeps the identity matrix.
                when (exOrientation) {
                    ExifInterface.ORIENTATION_ROTATE_90 -> {
                        exDegree = 90
                        mtx.postRotate(exDegree.toFloat())
                    }
                    ExifInterface.ORIENTATION_ROTATE_180 -> {
                        exDegree = 180
                        mtx.postRotate(exDegree.toFloat())
                    }
                    ExifInterface.ORIENTATION_ROTATE_270 -> {
                        exDegree = 270
                        mtx.postRotate(exDegree.toFloat())
                    }
                }
                // Rotating by 90 or 270 degrees swaps the dimensions, so 1000x750 becomes
                // 750x1000.
                tmpBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.width, tmpBitmap.height, mtx, true)
                Logger2.log("compress w = " + tmpBitmap.width + " h = " + tmpBitmap.height)
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return tmpBitmap
        }
    }
}
