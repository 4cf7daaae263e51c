/*
 * Bridges the share framework to a Facebook sharer channel supplied by subclasses. doShare hands
 * the activity and content to the channel and turns its callback into postNotificationResult
 * calls: 0 on success, 2 on cancel and 1 on error. The channel is created lazily once per instance
 * and then shared, so the object that started a share is the same one that later receives
 * onActivityResult.
 */
package com.netease.cloudmusic.live.overseas.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.share.Sharer
import com.netease.cloudmusic.live.overseas.FacebookShareException
import com.netease.cloudmusic.live.overseas.checker.DefaultTextFiller
import com.netease.cloudmusic.live.overseas.share3.FacebookSharer
import com.netease.cloudmusic.live.overseas.postNotificationResult
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.share.framework.BasePlatform
import com.netease.cloudmusic.share.framework.ShareConfig
import com.netease.cloudmusic.share.framework.ShareContent2

abstract class FacebookShareBase(config: ShareConfig) : BasePlatform(config) {

    /**
     * Built on first access by either doShare or onActivityResult and reused afterwards, so
     * getChannel runs at most once per instance.
     */
    private val lazyChannel = lazy { getChannel() }

    abstract fun getChannel(): FacebookSharer

    override fun canShare(context: Context): Boolean {
        return true
    }

    override fun doShare(activity: Activity?, content: ShareContent2?) {
        if (activity == null ) return
        // content must be a DefaultTextFiller; the non-null cast at the end of this call throws
        // for any other type or for null.
        lazyChannel.value.share(
            activity,
            object : FacebookCallback<Sharer.Result> {
                override fun onSuccess(result: Sharer.Result) {
                    this@FacebookShareBase.postNotificationResult(activity, 0)
                }

                override fun onCancel() {
                    this@FacebookShareBase.postNotificationResult(activity, 2)
                }

                override fun onError(e: FacebookException) {
                    Logger2.log("core_global_share", "facebook share error: ${e?.message}")
                    // Only a FacebookShareException carries a code; any other exception is
                    // reported with code -1 and its message.
                    val error = e as? FacebookShareException
                    this@FacebookShareBase.postNotificationResult(
                        activity,
                        1,
                        error?.code ?: -1,
                        e?.message
                    )
                }
            },
            content as DefaultTextFiller
        )
    }

    /**
     * The host activity must forward its results here so the channel can finish a share that
     * returns through an activity result; calling this before any share still creates the channel.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        getLazyChannel().onActivityResult(requestCode, resultCode, data)
    }

    private fun getLazyChannel() = lazyChannel.value

}
