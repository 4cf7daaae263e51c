/*
 * Maps a numeric share type to the handler that turns a DefaultTextFiller into Facebook
 * ShareContent; FacebookSharer calls create and then share on the result.
 */
package com.netease.cloudmusic.live.overseas.share3

import android.app.Activity
import com.facebook.share.model.ShareContent
import com.netease.cloudmusic.live.overseas.FacebookShareException
import com.netease.cloudmusic.live.overseas.checker.DefaultTextFiller
import com.netease.cloudmusic.live.overseas.share.handler.ImageShareHandler
import com.netease.cloudmusic.live.overseas.share.handler.LinkShareHandler
import com.netease.cloudmusic.live.overseas.share.handler.VideoShareHandler

internal abstract class ShareHandler {
    companion object Factory {
        // 0 and 3 share a link, 2 an image, 7 a video
        fun create(
            activity: Activity,
            type: Int
        ): ShareHandler? = when (type) {
            0 -> LinkShareHandler()
            2 -> ImageShareHandler(activity)
            3 -> LinkShareHandler()
            7 -> VideoShareHandler()
            else -> null
        }

    }

    /**
     * Implementations report through handleShare with either built content or an exception, the
     * other being null. The call may come later, after a download finishes.
     */
    abstract fun share(
        content: DefaultTextFiller,
        handleShare: (ShareContent<*, *>?, FacebookShareException?) -> Unit
    )
}
