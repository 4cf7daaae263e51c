/*
 * Shares to the Messenger app through a ShareTarget bound to its package. Content types are not
 * filtered first, so an unsupported type is caught only when ShareTarget.create returns null.
 */
package com.netease.cloudmusic.live.overseas.share

import android.app.Activity
import android.content.Context
import com.netease.cloudmusic.live.overseas.postNotificationResult
import com.netease.cloudmusic.live.overseas.share2.ShareTarget
import com.netease.cloudmusic.share.framework.BasePlatform
import com.netease.cloudmusic.share.framework.ShareConfig
import com.netease.cloudmusic.share.framework.ShareContent2

class MessengerTarget(config: ShareConfig) : BasePlatform(config) {
    override fun isInstalled(context: Context): Boolean {
        return isAnyPackageInstalled(context, "com.facebook.orca")
    }

    override fun canShare(context: Context): Boolean {
        return true
    }

    override fun doShare(activity: Activity?, content: ShareContent2?) {
        // A null content returns without posting any result.
        content?: return
        val type = content.type
        ShareTarget.create(type, "com.facebook.orca")?.share(
            activity,
            content
        ) {
            if (it != null) {
                // Only a non-null error is posted, as 1 with the error's code and message; success
                // posts nothing.
                postNotificationResult(activity!!, 1, it.code, it.message)
            }
        }?: run {
            postNotificationResult(activity!!, 1, 0, "不支持的分享类型")
        }
    }

    override fun getPlatformName(context: Context): String = "messenger"
}
