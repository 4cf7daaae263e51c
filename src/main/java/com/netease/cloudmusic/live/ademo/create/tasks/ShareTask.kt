/*
 * Shares the new live room to a platform picked from the view model's qualityIndex, then waits for
 * a broadcast with the share result before the chain continues. run maps the index to a platform
 * key, builds an avatar watermark first for instagram, and calls share2, which builds the room
 * link and ShareContent2 and hands them to IShareService. ShareResultReceiver turns the broadcast
 * into 0 or -1 on the callback. An index outside the five mapped values skips sharing and reports
 * 0 at once.
 */
package com.netease.cloudmusic.live.ademo.create.tasks

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel
import com.netease.cloudmusic.live.demo.share.ShareCallback
import com.netease.cloudmusic.live.demo.share.ShareWatermark
import com.netease.cloudmusic.live.startlive.StartLiveRes
import com.netease.cloudmusic.share.ShareActions
import com.netease.cloudmusic.share.framework.IShareService
import com.netease.cloudmusic.share.framework.ShareContent2
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.cloudmusic.utils.register
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.language.LanguageMap
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.statistic.BiLog
import com.netease.lookabroad.appcommon.webview.HostConfig

class ShareTask constructor(vm: CreateViewModel) : LiveCreateTask(vm) {
    /**
     * One receiver per task instance; its registered flag keeps it from being registered more than
     * once.
     */
    private val shareReceiver = ShareResultReceiver()

    private fun share2(
        param: CreateParam, platform: String, activity: FragmentActivity,
        callback: ActionCallback, picPath: String?
    ) {
        val shareWebUrl = HostConfig.resolveUrl("share_h5")
        // Existing query parameters of the configured page are cleared, then anchorNo and the
        // front-end language code are added; with no current profile anchorNo holds the text null.
        val roomShareUrl = Uri.parse(shareWebUrl)
            .buildUpon()
            .clearQuery()
            .appendQueryParameter("anchorNo", "${Session2.currentProfile()?.anchorNo}")
            .appendQueryParameter("language", LanguageMap.toFront(LanguageHelper.getCurrentLanguage()))
            .build().toString()
        val shareTips = activity.getString(StartLiveRes.shareTips, Session2.currentProfile()?.nickname)
        val shareContent = "$shareTips $roomShareUrl"
        val content = ShareContent2()
        // Every platform except instagram gets a web page with title, description and link, as
        // type 3.
        if (platform != "instagram") {
            content.title = shareTips
            content.desc = shareTips
            content.webpageUrl = roomShareUrl
            content.type = 3
        } else {
            // instagram gets type 2 with an image: the local picture path when one is given,
            // otherwise a fixed remote image. The tips and link text go to the clipboard instead,
            // after a toast.
            content.type = 2
            if (picPath != null && picPath.isNotEmpty()) {
                content.imagePath = picPath
            } else {
                content.imageUrl =
                    "https://p11.baecdn.com/obj/w53CgsKTw6LDiDHDisOm/1907426074/b472/20211029152823/picliveroomshareinstagram.png"
            }
            ToastUtils.showToastRes(StartLiveRes.copiedToClipboard)
            val clipboardManager = activity.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
            clipboardManager?.setPrimaryClip(ClipData.newPlainText("roomShareUrl", shareContent))
        }
        BiLog.logValues(
            "process", "livecreate", "task", "CreateShareTask",
            "msg", "share sharePlatformKey: $platform, roomShareUrl: $roomShareUrl"
        )
        // The receiver is registered once and reports the share result back to the chain
        if (!shareReceiver.registered) {
            shareReceiver.registered = true
            // param and callback are stored only on first registration, so a later share2 call on
            // the same task reports through the first callback and param.
            shareReceiver.param = param
            shareReceiver.callback = callback
            shareReceiver.register(activity, IntentFilter(ShareActions.SHARE_RESULT_ACTION))
        }
        ServiceLocator.get(IShareService::class.java).share(activity, platform, content)
    }

    override fun run(activity: FragmentActivity, callback: ActionCallback, param: CreateParam) {
        val selectedPlatform = vm.qualityIndex
        // The first matching constant wins in this when, so if two constants share a value the
        // earlier platform is used.
        val sharePlatformKey = when (selectedPlatform) {
            CreateViewModel.qualityLowValue -> "messenger"
            CreateViewModel.qualityMediumCode -> "instagram"
            CreateViewModel.qualityLosslessCode -> "twiter"
            CreateViewModel.qualityNoneValue -> "whatsapp"
            CreateViewModel.qualityLosslessValue -> "facebook"
            else -> null
        }
        if (sharePlatformKey == null || sharePlatformKey.isEmpty()) {
            callback.onResult(0, param)
            return
        }
        if (sharePlatformKey == "instagram") {
            val profile = Session2.currentProfile()
            if (profile != null) {
                // onComplete shares with no picture path, so the fixed image is used; onError
                // passes its picPath, which becomes the image.
                ShareWatermark.createWatermarkAvatar(profile, object : ShareCallback {
                    override fun onComplete() {
                        share2(param, sharePlatformKey, activity, callback, null)
                    }

                    override fun onError(picPath: String) {
                        share2(param, sharePlatformKey, activity, callback, picPath)
                    }
                })
            }
        } else {
            share2(param, sharePlatformKey, activity, callback, null)
        }
    }

    class ShareResultReceiver constructor() : BroadcastReceiver() {
        var registered = false
        var param: CreateParam? = null
        var callback: ActionCallback? = null

        override fun onReceive(context: Context?, intent: Intent?) {
            // A missing extra reads as 2 and a null intent as null; both fall into the failure
            // branch, so only 0 counts as success.
            val result = intent?.getIntExtra("EXTRA_INT_SHARE_RESULT", 2)
            BiLog.logValues(
                "process", "livecreate", "task", "CreateShareTask",
                "msg", "share result: $result"
            )
            if (result == 0) {
                ToastUtils.showToastRes(StartLiveRes.shareSuccess)
                param?.run {
                    callback?.onResult(0, this)
                }
            } else {
                param?.run {
                    callback?.onResult(-1, this)
                }
            }
        }

    }
}
