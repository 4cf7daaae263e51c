/*
 * Concrete Facebook platform: it gives the base class a sharer for the Facebook platform, reports
 * itself as installed without checking for any package and names itself "facebook".
 */
package com.netease.cloudmusic.live.overseas.share

import android.content.Context
import com.netease.cloudmusic.live.overseas.share3.FacebookSharer
import com.netease.cloudmusic.share.framework.ShareConfig

class FacebookTarget(config: ShareConfig): FacebookShareBase(config) {

    private val shareConfig = config

    override fun getChannel(): FacebookSharer {
        return FacebookSharer.create(FacebookSharer.Platform.Facebook)
    }

    override fun isInstalled(context: Context): Boolean {
        return true
    }

    override fun getPlatformName(context: Context) = "facebook"

}
