/*
 * Extends the back-button title bar with a save button that stores the current image. onBindTitle
 * inflates the save view into the title layout as a 24dp square, pinned to the end, vertically
 * centred, with a 20dp end margin. A click requests WRITE_EXTERNAL_STORAGE through BaePermission
 * and, once it is granted, passes the image url to ImageSaver.
 */
package com.netease.lookabroad.appcommon.browser.plugin

import android.Manifest
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.core.dialog.SuccessCallback
import com.netease.cloudmusic.tracker.click.ClickTracker
import com.netease.cloudmusic.utils.ScreenUtils
import com.netease.lookabroad.appcommon.AppResourceLayouts
import com.netease.lookabroad.appcommon.image2.ImageSaver
import com.netease.lookabroad.appcommon.permission.BaePermission
import android.view.LayoutInflater

class TitleSavePlugin(host: FragmentActivity,
                      locator: TitleLocator) : TitleBackPlugin(host, locator) {


    private fun onSaveClick(v: View) {
        ClickTracker.onClickStart(v)
        saveImage()
        ClickTracker.onClickEnd(v)
    }

    private fun saveImage() {
        // Copying the field into a local lets the null check smart-cast, and the callback uses the
        // image present at click time even if bindMeta replaces it later.
        val imageStrategy = imageStrategy
        // When no ImageItem is bound, a click does nothing and no permission is requested.
        if (imageStrategy != null) {
            BaePermission.requestPermission(host, Manifest.permission.WRITE_EXTERNAL_STORAGE, object : SuccessCallback {
                override
                fun onSuccess() {
                    ImageSaver().saveImage(host, imageStrategy.url)
                }
            })

        }

    }

    override fun onBindTitle(container: ConstraintLayout) {
        super.onBindTitle(container)
        val size = ScreenUtils.dpToPx(24f)
        // The view is inflated with attachToRoot false so it can be added below with its own
        // constraint params.
        val saveImageView = LayoutInflater.from(host).inflate(AppResourceLayouts.saveImageLayout, container, false)
        val params = ConstraintLayout.LayoutParams(size, size)
        params.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        params.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        params.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
        params.marginEnd = ScreenUtils.dpToPx(20f)
        container.addView(saveImageView, params)
        saveImageView.setOnClickListener { v -> onSaveClick(v) }
    }
}
