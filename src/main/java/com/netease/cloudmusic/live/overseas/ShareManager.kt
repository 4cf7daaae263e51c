/*
 * Process-wide registry that creates share targets on demand, remembers the one chosen for the
 * current attempt, and runs it. createPlatform maps keys to targets, and platformMap caches the
 * results. Each target receives the current config when it is created. Callers must select a
 * platform before share, forward activity results while it is active, and call release at the end.
 */
package com.netease.cloudmusic.live.overseas

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.netease.cloudmusic.live.overseas.share.FacebookTarget
import com.netease.cloudmusic.live.overseas.share.InstagramStoryTarget
import com.netease.cloudmusic.live.overseas.share.InstagramTarget
import com.netease.cloudmusic.live.overseas.share.MessengerTarget
import com.netease.cloudmusic.live.overseas.share.TwitterTarget
import com.netease.cloudmusic.live.overseas.share.WhatsAppTarget
import com.netease.cloudmusic.share.framework.BasePlatform
import com.netease.cloudmusic.share.framework.PlatformInfo
import com.netease.cloudmusic.share.framework.ShareConfig
import com.netease.cloudmusic.share.framework.ShareContent2

object ShareManager {
    /**
     * Values may be null. A null entry is rebuilt on every lookup, and an unknown key stays null.
     */
    private val platformMap = mutableMapOf<String, BasePlatform?>()
    /**
     * Targets receive config only when they are created, so setConfig must run before a key is
     * first selected or looked up.
     */
    var config: ShareConfig = ShareConfig.Builder().build()
        private set

    private var currentPlatform: BasePlatform? = null

    private fun createPlatform(key: String): BasePlatform?{
        return when (key) {
            "messenger" -> {
                MessengerTarget(config)
            }
            "twiter" -> {
                TwitterTarget(config)
            }
            "instagram_story" -> {
                InstagramStoryTarget(config)
            }
            "instagram" -> {
                InstagramTarget(config)
            }
            "facebook" -> {
                FacebookTarget(config)
            }
            "whatsapp" -> {
                WhatsAppTarget(config)
            }
            else -> null
        }
    }

    /**
     * An unknown key sets currentPlatform to null, which makes share return false.
     */
    fun selectPlatform(key: String) {
        if (platformMap[key] == null) {
            platformMap[key] = createPlatform(key)
        }
        // Each selection writes the key into platformId, which postNotificationResult later
        // reports as ShareResult.platform.
        platformMap[key].let { pl ->
            currentPlatform = pl
            pl?.platformId = key
        }
    }

    fun findPlatformInfo(key:String?): PlatformInfo? {
        if (key.isNullOrEmpty()) return null
        if (platformMap[key] == null) {
            platformMap[key] = createPlatform(key)
        }
        return platformMap[key]
    }

    fun setConfig(context: Context?, config: ShareConfig) {
        this.config = config
    }

    /**
     * Only a current FacebookTarget receives activity results.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        (currentPlatform as? FacebookTarget)?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Released entries stay in the map and are reused by later selections.
     */
    fun release() {
        platformMap.forEach {
            it.value?.release()
        }
        currentPlatform?.release()
        currentPlatform = null
    }

    /**
     * Adds or replaces an entry, even with a null target, and ignores a null name.
     */
    internal fun registerPlatform(name: String?, platformInfo: BasePlatform?) {
        if (name != null) {
            this.platformMap[name] = platformInfo
        }
    }

    fun share(activity: Activity, content: ShareContent2): Boolean {
        return currentPlatform?.share(activity, content) ?: false
    }
}
