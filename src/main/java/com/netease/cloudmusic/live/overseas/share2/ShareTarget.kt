/*
 * Base for third-party share channels. A subclass fills an ACTION_SEND intent with its type and
 * extras, and share() pins that intent to one app package and starts it. Factory maps a numeric
 * content type to a subclass and returns null for unknown codes.
 */
package com.netease.cloudmusic.live.overseas.share2

import android.app.Activity
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.live.overseas.ShareException
import com.netease.cloudmusic.live.overseas.ShareViewModel
import com.netease.cloudmusic.share.framework.ShareContent2

/**
 * @Description: 第三方渠道信息，图片、视频、文本
 */
abstract class ShareTarget(private val packageName: String) {

    abstract fun populateIntent(intent: Intent, content: ShareContent2)

    open fun share(activity: Activity?, content: ShareContent2, onError: ((ShareException) -> Unit)?) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        populateIntent(intent, content)
        // Pinning the package sends the intent straight to that app and skips the chooser. If the
        // app is absent, startActivity throws and the catch reports code 1.
        intent.setPackage(packageName)
        try {
            activity?.apply {
                startActivity(intent)
                ViewModelProvider(this as FragmentActivity)[ShareViewModel::class.java].delayReady(true)
            }
        } catch (e: Exception) {
            onError?.invoke(ShareException(1, "当前不能分享"))
        }
    }

    companion object Factory {
        fun create(type: Int, packageName: String): ShareTarget? {
            return when (type) {
                1 -> ImageTextShareTarget(packageName)
                2 -> MediaShareTarget(packageName, "image/*")
                3 -> TextShareTarget(packageName)
                7 -> MediaShareTarget(packageName, "video/*")
                else -> null
            }
        }
    }
}
