/*
 * Shares to the Instagram app only for content types 1, 2, 3 and 7. Those types go through a
 * ShareTarget bound to the Instagram package. Any other type, or a type for which
 * ShareTarget.create returns null, posts 1 with code 0 and an unsupported-type message.
 */
package com.netease.cloudmusic.live.overseas.share

import android.app.Activity
import android.content.Context
import com.netease.cloudmusic.live.overseas.postNotificationResult
import com.netease.cloudmusic.live.overseas.share2.ShareTarget
import com.netease.cloudmusic.share.framework.BasePlatform
import com.netease.cloudmusic.share.framework.ShareConfig
import com.netease.cloudmusic.share.framework.ShareContent2

class InstagramTarget(config: ShareConfig) : BasePlatform(config) {
    override fun isInstalled(context: Context): Boolean {
        return isAnyPackageInstalled(context, "com.instagram.android")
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
        } else {
            ShareTarget.create(type, "com.instagram.android")?.share(
                activity,
                content
            ) {
                // A null error means the share went through, and nothing is posted; an error posts
                // 1 with its own code and message.
                if (it != null) {
                    postNotificationResult(activity, 1, it.code, it.message)
                }
            }?:postNotificationResult(activity, 1, 0, "不支持的分享类型")
        }
    }

    override fun getPlatformName(context: Context): String = "instagram"
}
