/*
 * Turns a DefaultTextFiller into a Facebook photo share. The image comes either from a URL, which
 * is downloaded to a local path first, or from an already local imagePath. Either way the path is
 * decoded into a bitmap and wrapped, with the text's desc as caption, into SharePhotoContent that
 * is handed to handleShare. A failed download is reported instead as a FacebookShareException with
 * code 2.
 */
package com.netease.cloudmusic.live.overseas.share.handler

import android.app.Activity
import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.fragment.app.FragmentActivity
import com.facebook.share.model.ShareContent
import com.facebook.share.model.SharePhoto
import com.facebook.share.model.SharePhotoContent
import com.netease.cloudmusic.live.overseas.FacebookShareException
import com.netease.cloudmusic.live.overseas.MediaType
import com.netease.cloudmusic.live.overseas.download
import com.netease.cloudmusic.live.overseas.checker.DefaultTextFiller
import com.netease.cloudmusic.live.overseas.share3.ShareHandler

internal class ImageShareHandler(private val activity: Activity) : ShareHandler() {
    override fun share(content: DefaultTextFiller, handleShare: (ShareContent<*, *>?, FacebookShareException?) -> Unit) {
        val url = content.imageUrl
        // a remote image is downloaded first; otherwise the local path is used
        if (!url.isNullOrEmpty() && activity is FragmentActivity) {
            download(url, MediaType.Image, onSuccess = {
                prepareAndShareImage(activity, it, content, handleShare)
            }, onError = {
                handleShare.invoke(null, FacebookShareException(code = 2, tip = "图片保存失败"))
            })
        } else if (!content.imagePath.isNullOrEmpty()) {
            prepareAndShareImage(activity, content.imagePath, content, handleShare)
        }
    }

    private fun prepareAndShareImage(
        context: Context,
        path: String,
        content: DefaultTextFiller,
        handleShare: (ShareContent<*, *>?, FacebookShareException?) -> Unit
    ) {
        val photoBuilder = SharePhoto.Builder()
            .setCaption(content.desc)
            .setUserGenerated(true)
        val imageUri = Uri.parse(path)
        val bitmap = if (imageUri.scheme == "content") {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val source = ImageDecoder.createSource(context.contentResolver, imageUri)
                ImageDecoder.decodeBitmap(source)
            } else {
                MediaStore.Images.Media.getBitmap(context.contentResolver, imageUri)
            }
        } else {
            BitmapFactory.decodeFile(path)
        }
        photoBuilder.setBitmap(bitmap)
        val photo = photoBuilder.build()
        val content = SharePhotoContent.Builder()
            .addPhoto(photo)
            .build()
        handleShare.invoke(content, null)
        // The bitmap is recycled as soon as handleShare returns, so the receiver can use it only
        // within that call.
        bitmap?.recycle()
    }
}
