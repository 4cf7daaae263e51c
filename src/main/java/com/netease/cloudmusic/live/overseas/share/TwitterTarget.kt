/*
 * Shares to Twitter in two ways. Types 1 and 3 launch a web tweet URL built by TwitterUriBuilder.
 * Types 2 and 7 go through a ShareTarget for the Twitter app with a TwitterShareCallback. Any
 * other type, or a null from ShareTarget.create, posts 1 with code 0 and an unsupported-type
 * message. isInstalled reports true without checking for a package.
 */
package com.netease.cloudmusic.live.overseas.share

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.netease.cloudmusic.live.overseas.ShareException
import com.netease.cloudmusic.live.overseas.checker.OverseasShareContent
import com.netease.cloudmusic.live.overseas.share3.ViewIntentLauncher
import com.netease.cloudmusic.live.overseas.postNotificationResult
import com.netease.cloudmusic.live.overseas.share2.ShareTarget
import com.netease.cloudmusic.share.framework.BasePlatform
import com.netease.cloudmusic.share.framework.ShareConfig
import com.netease.cloudmusic.share.framework.ShareContent2

class TwitterTarget(config: ShareConfig) : BasePlatform(config) {

    /**
     * One builder per target, reused for every web tweet launched from it.
     */
    private val uriBuilder = TwitterUriBuilder()

    override fun isInstalled(context: Context): Boolean {
        return true
    }

    override fun canShare(context: Context): Boolean {
        return true
    }

    override fun doShare(activity: Activity?, content: ShareContent2?) {
        if (activity == null || content == null) return
        val type = content.type
        if (type != 1
            && type != 2
            && type != 3
            && type != 7
        ) {
            postNotificationResult(activity, 1, 0, "不支持的分享类型")
            // The early return keeps unsupported types out of both share paths below.
            return
        }

        // Types 1 and 3 open the web tweet intent, types 2 and 7 go through the Twitter app
        if (type == 1
            || type == 3
        ) {
            // No callback from this class is passed on the web path.
            uriBuilder.launch(activity, content)
        } else {
            ShareTarget.create(type, "com.twitter.android")?.let {
                it.share(activity, content,
                    TwitterTarget.TwitterShareCallback(
                        activity,
                        this,
                        content
                    )
                )
            }?:postNotificationResult(activity, 1, 0, "不支持的分享类型")
        }
    }

    override fun getPlatformName(context: Context): String = "twiter"

    class TwitterUriBuilder : ViewIntentLauncher() {
        override fun buildUri(content: OverseasShareContent): Uri {
            val builder = Uri.Builder().scheme("https")
                .authority("twitter.com").path("intent/tweet")
                .appendQueryParameter("text", content.desc)
            if (content.type == 3) {
                builder.appendQueryParameter("url", content.webpageUrl)
            }
            return builder.build()
        }
    }

    class TwitterShareCallback(
        private val activity: Activity,
        private val platform: TwitterTarget,
        private val content: ShareContent2
    ): Function1<ShareException?, Unit> {

        override fun invoke(error: ShareException?) {
            onResult(error)
        }

        fun onResult(error: ShareException?) {
            // Only errors are posted, as 1 with the error's code and message; a successful share
            // posts nothing.
            if (error != null) {
                platform.postNotificationResult(activity, 1, error.code, error.message)
            }
        }
    }

}
