/*
 * Image browser screen built on the library's ImageBrowserActivity. launch opens it from a
 * fragment with a ShowImage extra. The overrides route storage permission through BaePermission,
 * paint the background black, save files under the Image cache directory with names from the URL
 * hash, and hide the binding's button on every resume.
 */
package com.netease.lookabroad.appcommon.picker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.netease.cloudmusic.commonui.binding.ImageBrowserBinding
import com.netease.cloudmusic.image.browser.ImageBrowserActivity
import com.netease.cloudmusic.image.browser.ImageBrowserStyle
import com.netease.cloudmusic.image.browser.strategy.ImageItem
import com.netease.cloudmusic.image.browser.strategy.ShowImage
import com.netease.lookabroad.appcommon.cache.CacheDirectories
import com.netease.lookabroad.appcommon.permission.BaePermission
import java.io.File

open class BaeImageBrowserActivity : ImageBrowserActivity() {
    companion object {
        /**
         * Returns without doing anything when the fragment has no context. Modes that need a
         * result start through the fragment with request code 10013, so the fragment's
         * onActivityResult receives the answer. Other modes start straight from the context.
         */
        fun launch(fragment: Fragment, showImage: ShowImage) {
            val context = fragment.context ?: return
            val intent = Intent(context, BaeImageBrowserActivity::class.java)
            intent.putExtra("extra_show_image", showImage)
            if (showImage.mode.needsResult()) {
                fragment.startActivityForResult(intent, 10013)
            } else {
                context.startActivity(intent)
            }
            // The enter animation is applied only when the context is an Activity. The exit
            // animation 0 means no exit animation.
            if (context is Activity) {
                context.overridePendingTransition(com.netease.cloudmusic.commonui.R.anim.image_browser_enter, 0)
            }

        }
    }

    override fun runWithStoragePermission(runnable: Runnable) {
        // The runnable runs only from the success callback, so nothing here runs it when
        // permission is refused.
        BaePermission.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, RunnableCallback(runnable))
    }

    /**
     * Adapts a Runnable to the permission dialog's SuccessCallback so the base class's pending
     * action runs once permission is granted.
     */
    class RunnableCallback(private val runnable: Runnable) : com.netease.cloudmusic.core.dialog.SuccessCallback {
        override fun onSuccess() {
            runnable.run()
        }
    }

    override fun createImmersiveCallback(): ImageBrowserStyle {
        val ibs = super.createImmersiveCallback()
        ibs.setBackgroundColor(Color.BLACK)
        return ibs
    }

    override fun getSaveDirectory(): String = "Image"

    override fun getImageFilePath(info: ImageItem): String {
        // The same URL always maps to the same file, so saving it again overwrites it.
        // String.hashCode can be negative, and a negative hash keeps its minus sign in the file
        // name, as in -1234.jpg.
        return CacheDirectories.getDirectoryPath("Image") + File.separator + info.url.hashCode() + ".jpg"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Without the show-image extra there is nothing to display, so this finishes first and
        // super.onCreate stops before it reads the missing extra.
        if (intent.getSerializableExtra("extra_show_image") == null) {
            finish()
        }
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // The base class keeps its binding private; reach it by reflection to hide the save button.
        val ef = ImageBrowserActivity::class.java.getDeclaredField("binding")
        ef.isAccessible = true
        val binding = ef.get(this) as ImageBrowserBinding
        binding.button.visibility = View.GONE
    }
}
