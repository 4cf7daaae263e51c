/*
 * Provides the overseas share module as an IShareService. Share requests start
 * OverseaShareActivity with the platform key and content as extras. Platform registration, lookup
 * and configuration go to the ShareManager singleton. The class also keeps the one ShareDelegate
 * that new share windows are bound to.
 */
package com.netease.cloudmusic.live.overseas

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.netease.cloudmusic.live.overseas.ui.OverseaShareWindow
import com.netease.cloudmusic.share.channel.ShareChannelMarker
import com.netease.cloudmusic.share.channel.ShareDelegate
import com.netease.cloudmusic.share.channel.ShareDismissListener
import com.netease.cloudmusic.share.framework.BasePlatform
import com.netease.cloudmusic.share.framework.IShareService
import com.netease.cloudmusic.share.framework.PlatformInfo
import com.netease.cloudmusic.share.framework.ShareConfig
import com.netease.cloudmusic.share.framework.ShareContent2

class OverseaShareImpl : IShareService {
    private var shareListener: ShareDelegate? = null

    /**
     * With a null activity, this call does nothing.
     */
    override fun share(activity: Activity?, platform: String?, content: ShareContent2?) {
        if (activity != null) {
            val intent = Intent(activity, OverseaShareActivity::class.java)
            intent.putExtra("EXTRA_STRING_TARGET_PLATFORM", platform)
            intent.putExtra("EXTRA_SERIALIZABLE_SHARE_CONTENT", content)
            activity.startActivity(intent)
        }
    }

    override fun getConfig(key: String?): String {
        return ""
    }

    override fun registerPlatform(name: String?, platformInfo: BasePlatform?) {
        ShareManager.registerPlatform(name, platformInfo)
    }

    override fun getItemFactory(): ShareChannelMarker? {
        return null
    }

    override fun getPlatformInfo(platform: String?): PlatformInfo? {
        return ShareManager.findPlatformInfo(platform)
    }

    override fun getShareListener(): ShareDelegate? {
        return shareListener
    }

    /**
     * A null listener keeps the stored one, so each new OverseaShareWindow gets the latest
     * non-null delegate.
     */
    override fun getShareWindow(activity: Activity?, listener: ShareDelegate?): ShareDismissListener {
        shareListener = listener ?: shareListener
        val shareWindow = OverseaShareWindow()
        shareWindow.presenter = shareListener
        shareWindow.hostActivity = activity
        return shareWindow
    }

    override fun initConfig(context: Context?, config: ShareConfig) {
        ShareManager.setConfig(context, config)
    }

    override fun setShareListener(listener: ShareDelegate?) {
        shareListener = listener
    }
}
