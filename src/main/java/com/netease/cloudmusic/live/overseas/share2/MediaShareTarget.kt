/*
 * Shares an image or video. share() downloads the file named by the content, turns its path into a
 * Uri stored in contentUri, and then calls the base share() to launch the target app. attachFile()
 * must run before populateIntent(), because without a Uri the intent carries no type or extras. A
 * failed download reports a ShareException instead of launching the app.
 */
package com.netease.cloudmusic.live.overseas.share2

import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.live.globalShare.GlobalShareStyleIds
import com.netease.cloudmusic.live.overseas.MediaType
import com.netease.cloudmusic.live.overseas.ShareException
import com.netease.cloudmusic.live.overseas.download
import com.netease.cloudmusic.share.framework.ShareContent2
import java.io.File

open class MediaShareTarget(packageName: String, val contentType: String) : ShareTarget(packageName) {

    var contentUri: Uri? = null
        private set

    fun attachFile(context: Context, filePath: String) {
        val uri = Uri.parse(filePath)
        if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
            contentUri = uri
        } else {
            contentUri = FileProvider.getUriForFile(context, context.getString(GlobalShareStyleIds.styleId), File(filePath))
        }
    }

    private fun typeCode(): Int {
        return if (contentType == "image/*") 2 else 4
    }

    private fun errorMessage(): String {
        return if (contentType == "image/*") "图片保存失败" else "视频保存失败"
    }

    override fun populateIntent(intent: Intent, content: ShareContent2) {
        if (contentUri != null) {
            intent.type = contentType
            intent.putExtra(Intent.EXTRA_STREAM, contentUri)
            intent.putExtra(Intent.EXTRA_TEXT, content.desc)
        }
    }

    override fun share(activity: Activity?, content: ShareContent2, onError: ((ShareException) -> Unit)?) {
        (activity as? FragmentActivity)?.run {
            // Type 2 takes the image URL and falls back to the local image path. Every other type
            // takes the video URL. A null path, or an activity that is not a FragmentActivity,
            // ends the call without sharing and without an error callback.
            val filePath = if (content.type == 2) content.imageUrl ?: content.imagePath else content.videoUrl
            filePath?.let { download(it, MediaType.Image, { file ->
                attachFile(this, file)
                super.share(this, content, onError)
            }, {
                onError?.invoke(ShareException(typeCode(), errorMessage()))
            }) }
        }
    }
}
