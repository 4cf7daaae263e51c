package com.netease.cloudmusic.live.overseas.share.handler

import android.net.Uri
import com.facebook.share.model.ShareContent
import com.facebook.share.model.ShareVideo
import com.facebook.share.model.ShareVideoContent
import com.netease.cloudmusic.live.overseas.FacebookShareException
import com.netease.cloudmusic.live.overseas.MediaType
import com.netease.cloudmusic.live.overseas.download
import com.netease.cloudmusic.live.overseas.checker.DefaultTextFiller
import com.netease.cloudmusic.live.overseas.share3.ShareHandler

internal class VideoShareHandler : ShareHandler() {
    private fun sendVideo(
        path: String,
        handleShare: (ShareContent<*, *>?, FacebookShareException?) -> Unit
    ) {
        val video = ShareVideo.Builder()
            .setLocalUrl(Uri.parse("file://$path"))
            .build()
        val content = ShareVideoContent.Builder()
            .setVideo(video)
            .build()
        handleShare.invoke(content, null)
    }

    override fun share(content: DefaultTextFiller, handleShare: (ShareContent<*, *>?, FacebookShareException?) -> Unit) {
        val url = content.videoUrl
        // A non-empty videoUrl is downloaded first and the local file is shared; a failed download
        // reports code 2.
        if (!url.isNullOrEmpty()) {
            download(url, MediaType.Image, onSuccess = {
                sendVideo(it, handleShare)
            }, onError = {
                handleShare.invoke(null, FacebookShareException(code = 2, tip = "图片保存失败"))
            })
        } else if (!content.videoUrl.isNullOrEmpty()) {
            sendVideo(content.videoUrl, handleShare)
        }
    }
}
