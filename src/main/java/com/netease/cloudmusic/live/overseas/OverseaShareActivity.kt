/*
 * Hosts one share attempt launched by OverseaShareImpl.share. It reads the platform key and
 * content from the intent extras, then selects and runs the matching ShareManager target. It
 * reports the outcome as a broadcast limited to this package. The result comes either through the
 * ShareViewModel LiveData, which targets feed through postNotificationResult, or from onResume
 * once the view model is ready. Activity results are forwarded to ShareManager, and onDestroy
 * releases every cached platform.
 */
package com.netease.cloudmusic.live.overseas

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.activity.base.BaseShareActivity
import com.netease.cloudmusic.live.overseas.checker.DefaultTextFiller
import com.netease.cloudmusic.live.overseas.checker.OverseasShareContent
import com.netease.cloudmusic.live.overseas.checker.ShareContentChecker
import com.netease.cloudmusic.share.ShareActions
import com.netease.cloudmusic.share.framework.IShareService
import com.netease.cloudmusic.share.framework.PlatformInfo
import com.netease.cloudmusic.share.framework.ShareContent2

class OverseaShareActivity : BaseShareActivity(0) {

    /**
     * This view model is scoped to the activity, so it is the same instance that
     * postNotificationResult reaches through ViewModelProvider on this activity.
     */
    private val viewModel by lazy {
        ViewModelProvider(this)[ShareViewModel::class.java]
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val platform = intent?.getStringExtra("EXTRA_STRING_TARGET_PLATFORM")
        val _content = intent?.getSerializableExtra("EXTRA_SERIALIZABLE_SHARE_CONTENT")
        val content = _content as? ShareContent2
        // A missing platform, or content that is not a ShareContent2, ends the activity without
        // sending any broadcast.
        if (platform.isNullOrEmpty() || content == null) {
            finish()
            return
        }
        viewModel.result.observe(this) {
            sendResultBroadcast(loadPlatformInfo(), it.result, it.code, it.message, content)
        }
        // Selection must come before share, because ShareManager.share runs whichever platform is
        // current.
        ShareManager.selectPlatform(platform)
        val maybeSucceed = ShareManager.share(this, wrapContent(platform, content))
        // False covers two cases: an unknown platform key, which leaves no current platform, and a
        // target whose share returns false. Both cases broadcast result 3 with code 3.
        if (!maybeSucceed) {
            sendResultBroadcast(loadPlatformInfo(), 3, 3, "APP没有安装", content)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        ShareManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        super.onDestroy()
        ShareManager.release()
    }

    override fun onResume() {
        super.onResume()
        // ready becomes true only one second after ShareViewModel.delayReady(true) runs, so a
        // resume before then sends nothing.
        if (viewModel.ready) {
            val _content = intent.getSerializableExtra("EXTRA_SERIALIZABLE_SHARE_CONTENT")
            val content = _content as? ShareContent2
            sendResultBroadcast(loadPlatformInfo(), 0, content = content)
            finish()
        }
    }

    private fun sendResultBroadcast(
        platform: PlatformInfo,
        result: Int,
        code: Int = 0,
        message: String? = null,
        content: ShareContent2?
    ) {
        // Copying the launching intent keeps all its extras. Clearing the component and setting
        // this app's package turns the copy into a broadcast for receivers in this package only.
        val broadcastIntent = Intent(intent)
        broadcastIntent.action = ShareActions.SHARE_RESULT_ACTION
        broadcastIntent.component = null
        broadcastIntent.setPackage(this@OverseaShareActivity.packageName)
        broadcastIntent.putExtra("EXTRA_INT_SHARE_RESULT", result)
        broadcastIntent.putExtra("EXTRA_STRING_TARGET_PLATFORM", platform.getPlatformName(this@OverseaShareActivity))
        broadcastIntent.putExtra("extra_error_code", code)
        broadcastIntent.putExtra("extra_error_message", message)
        broadcastIntent.putExtra("EXTRA_SERIALIZABLE_SHARE_CONTENT", content)
        sendBroadcast(broadcastIntent)
        // Every broadcast also closes the activity.
        finish()
    }

    private fun loadPlatformInfo(): PlatformInfo {
        val plat = intent.getStringExtra("EXTRA_STRING_TARGET_PLATFORM")
        val infoBase: PlatformInfo =
            ServiceLocator.get(IShareService::class.java).getPlatformInfo(plat)
        return infoBase
    }

    /**
     * Wraps the content according to the platform key, unless the content already has the wrapper
     * type. Other keys, including unknown ones, pass the content through unchanged.
     */
    private fun wrapContent(key: String, content: ShareContent2): ShareContent2 {
        return when (key) {
            "instagram", "whatsapp", "twiter" -> content as? OverseasShareContent
                ?: OverseasShareContent(content)
            "messenger", "facebook" -> content as? DefaultTextFiller
                ?: DefaultTextFiller(content)
            "instagram_story" -> content as? ShareContentChecker
                ?: ShareContentChecker(content)
            else -> content
        }
    }
}
