/*
 * Shares to WhatsApp through a ShareTarget bound to its package. It passes a WhatsAppShareCallback
 * that posts 1 with the error's code and message when the share fails and posts nothing on
 * success. There is no type filter: a type is rejected only when ShareTarget.create returns null,
 * which posts 1 with code 0 and an unsupported-type message. A missing activity or content returns
 * without posting.
 */
package com.netease.cloudmusic.live.overseas.share

import android.app.Activity
import android.content.Context
import com.netease.cloudmusic.live.overseas.ShareException
import com.netease.cloudmusic.live.overseas.postNotificationResult
import com.netease.cloudmusic.live.overseas.share2.ShareTarget
import com.netease.cloudmusic.share.framework.BasePlatform
import com.netease.cloudmusic.share.framework.ShareConfig
import com.netease.cloudmusic.share.framework.ShareContent2

class WhatsAppTarget(config: ShareConfig) : BasePlatform(config) {
    override fun isInstalled(context: Context): Boolean {
        return isAnyPackageInstalled(context, "com.whatsapp")
    }

    override fun canShare(context: Context): Boolean {
        return true
    }

    override fun doShare(activity: Activity?, content: ShareContent2?) {
        if (activity == null || content == null) return
        val type = content.type
        ShareTarget.create(type, "com.whatsapp")?.let {
            it.share(activity, content,
                WhatsAppShareCallback(
                    activity,
                    this,
                    content
                )
            )
        }?:postNotificationResult(activity, 1, 0, "不支持的分享类型")
    }

    override fun getPlatformName(context: Context): String = "whatsapp"

    /**
     * Holds the activity and the target so a failure is posted on the same activity that started
     * the share.
     */
    class WhatsAppShareCallback(
        private val activity: Activity,
        private val platform: WhatsAppTarget,
        private val content: ShareContent2
    ): Function1<ShareException?, Unit> {

        override fun invoke(error: ShareException?) {
            onResult(error)
        }

        fun onResult(error: ShareException?) {
            if (error != null) {
                platform.postNotificationResult(activity, 1, error.code, error.message)
            }
        }
    }
}
