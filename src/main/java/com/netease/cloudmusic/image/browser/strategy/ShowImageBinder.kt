/*
 * Applies a ShowImage's display mode to the image browser layout. fromIntent rebuilds the binder
 * from the ShowImage serialized in an Intent. bind then hands the mode to the binding, makes the
 * status bar transparent for immersive modes, and turns the button into a save button.
 */
package com.netease.cloudmusic.image.browser.strategy

import android.content.Intent
import androidx.constraintlayout.widget.ConstraintLayout
import com.netease.cloudmusic.commonui.BrowserStringIds
import com.netease.cloudmusic.commonui.binding.ImageBrowserBinding
import com.netease.cloudmusic.image.browser.ImageBrowserActivity
import com.netease.cloudmusic.image.browser.ImageBrowserStyle
import com.netease.cloudmusic.navbar.ImmersiveHelper

class ShowImageBinder(val showImage: ShowImage) {
    fun bind(
        binding: ImageBrowserBinding,
        immersive: ImmersiveHelper<ImageBrowserActivity, ImageBrowserStyle>
    ) {
        binding.setStrategy(showImage.mode)
        if (showImage.mode.isImmersive) {
            immersive.reset()
            immersive.setTransparentStatusBar(true)
        }
        // Single modes keep the button as laid out even when saving is enabled; only the start
        // constraint and the label change.
        if (showImage.mode.isSaveEnabled && !showImage.mode.isSingle) {
            val layoutParams = binding.button.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            binding.button.setText(BrowserStringIds.save)
        }
    }

    companion object FACTORY {
        fun fromIntent(intent: Intent): ShowImageBinder {
            // The extra must exist and hold a ShowImage, otherwise the cast throws.
            val showImage = intent.getSerializableExtra("extra_show_image")
            return ShowImageBinder(showImage as ShowImage)
        }
    }
}
