/*
 * Manages the image cache folder under the app's Cache directory and opens a store page for the
 * app. The clear and size methods build the same path, so the size shown in settings matches what
 * clearing deletes.
 */
package com.netease.lookabroad.settings.impl

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.netease.cloudmusic.utils.FileUtils2
import com.netease.cloudmusic.utils.NeteaseMusicUtils
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import java.io.File

class AppCacheHelper {
    companion object {
        /**
         * Deletes the folder and all its contents with blocking file work, so SettingsActivity
         * calls it from an IO coroutine.
         */
        fun clearImageCache() {
            val cacheFolder =
                File(CacheDirectories.getPath2("Cache") + File.separator + "ImageCache")
            FileUtils2.deleteRecursively(cacheFolder)
        }

        fun showCacheSize(tv: TextView) {
            val cacheFolder =
                File(CacheDirectories.getPath2("Cache") + File.separator + "ImageCache")
            // A missing folder, as right after clearing, counts as zero bytes and is not measured.
            val cacheFolderSize = if (cacheFolder.exists()) {
                FileUtils2.getFolderSize(cacheFolder)
            } else {
                0L
            }
            val pair = NeteaseMusicUtils.formatFileSize(cacheFolderSize, false)
            // A formatted size of exactly "0B" is shown as "0.0M".
            val size = if (pair == "0B") {
                "0.0M"
            } else {
                pair
            }
            tv.text = size
            tv.setTag(cacheFolderSize)
        }

        fun openAppStore(context: Context) {
            val uri = Uri.parse("market://details?id=YOUR_APP_ID")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // resolveActivity returns null when no installed app handles the intent; each null
            // moves on to the next fallback: market link, then web link, then a toast.
            if (intent.resolveActivity(context.packageManager) != null) {
                context.startActivity(intent)
            } else {
                val uri =
                    Uri.parse("https://play.google.com/store/apps/details?id=YOUR_APP_ID")
                val intent = Intent(Intent.ACTION_VIEW, uri)
                if (intent.resolveActivity(context.packageManager) != null) {
                    context.startActivity(intent)
                } else {
                    ToastUtils.showToastRes(StringRes2.app_store_not_found)
                }
            }
        }
    }
}
