/*
 * Shares media to an Instagram story. doShare builds a StoryIntentBuilder whose MIME type depends
 * on the content type and hands it the content together with a StoryShareCallback. The builder
 * fills the story intent with the media as an interactive asset and may turn webpageUrl into a
 * background image URI. It grants Instagram read access to each URI it sets. The callback posts a
 * result only when an error arrives.
 */
package com.netease.cloudmusic.live.overseas.share

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.live.globalShare.GlobalShareStyleIds
import com.netease.cloudmusic.live.overseas.ShareException
import com.netease.cloudmusic.live.overseas.postNotificationResult
import com.netease.cloudmusic.live.overseas.share2.MediaShareTarget
import com.netease.cloudmusic.share.framework.BasePlatform
import com.netease.cloudmusic.share.framework.ShareConfig
import com.netease.cloudmusic.share.framework.ShareContent2
import java.io.File
import java.io.FileOutputStream

class InstagramStoryTarget(config: ShareConfig) : BasePlatform(config) {
    override fun isInstalled(context: Context): Boolean {
        return isAnyPackageInstalled(context, "com.instagram.android")
    }

    override fun canShare(context: Context): Boolean {
        return true
    }

    override fun doShare(activity: Activity?, content: ShareContent2?) {
        // Returns silently when the activity or the content is missing, without posting a result.
        if (activity == null || content == null) return
        StoryIntentBuilder(activity, content.type).share(activity, content, StoryShareCallback(activity, this, content))
    }

    override fun getPlatformName(context: Context): String = "instagram"

    class StoryIntentBuilder(private val activity: Activity, type: Int): MediaShareTarget("com.instagram.android", if (type == 2) "image/*" else "video/*") {
        override fun populateIntent(intent: Intent, content: ShareContent2) {
            intent.action = "com.instagram.share.ADD_TO_STORY"
            intent.putExtra("source_application", AppContext.getInstance().packageName)
            intent.type = contentType
            // contentUri and contentType come from MediaShareTarget, which sets them before this
            // method runs.
            intent.putExtra("interactive_asset_uri", contentUri)
            // webpageUrl is reused as the story background; when it is null no background is added
            // and only the asset grant at the end runs.
            content.webpageUrl?.let {
                try {
                    var backgroundUri = Uri.parse(it)
                    // A content URI is used as it is; other schemes are turned into FileProvider
                    // URIs.
                    if (backgroundUri.scheme != "content") {
                        if (backgroundUri.scheme == "android.resource") {
                            // Resource images are copied from the assets into the cache so the FileProvider can expose them
                            val assetImgName = it.split(File.separator).last()
                            val fos = activity.assets.open(assetImgName)
                            val outputImg = File(activity.cacheDir, assetImgName)
                            val fop = FileOutputStream(outputImg)
                            val buffer = ByteArray(1024)
                            var offset = 0
                            // Copies in 1024-byte chunks until read returns -1, writing only the
                            // bytes actually read each time.
                            while ((fos.read(buffer).also { offset = it }) != -1) {
                                fop.write(buffer,0, offset)
                            }
                            fop.flush()
                            fos.close()
                            fop.close()
                            // The FileProvider authority is read from the string resource
                            // GlobalShareStyleIds.styleId.
                            backgroundUri = FileProvider.getUriForFile(activity,
                                activity.getString(GlobalShareStyleIds.styleId),
                                outputImg)
                        } else {
                            // Any other scheme, or none at all, is taken as a local file path.
                            backgroundUri = FileProvider.getUriForFile(activity,
                                activity.getString(GlobalShareStyleIds.styleId),
                                File(it)
                            )
                        }
                    }
                    intent.setDataAndType(
                        backgroundUri,
                        "image/*"
                    )
                    activity.grantUriPermission(
                        "com.instagram.android",
                        backgroundUri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                    )
                } catch (e: Exception) {
                    // Any failure while resolving the background is only printed, for example a
                    // missing asset or a path outside the provider's roots; no background is set
                    // and the asset grant below still runs.
                    e.printStackTrace()
                }
            }
            // Runs whether or not a background was set, so Instagram can read the interactive
            // asset.
            activity.grantUriPermission(
                "com.instagram.android",
                contentUri,
                Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }

    }

    class StoryShareCallback(
        private val activity: Activity,
        private val platform: InstagramStoryTarget,
        private val content: ShareContent2
    ): Function1<ShareException?, Unit> {

        override fun invoke(error: ShareException?) {
            onResult(error)
        }

        fun onResult(error: ShareException?) {
            // A successful share posts nothing; an error posts 1 with the exception's own code and
            // message.
            if (error != null) {
                platform.postNotificationResult(activity, 1, error.code, error.message)
            }
        }
    }
}
