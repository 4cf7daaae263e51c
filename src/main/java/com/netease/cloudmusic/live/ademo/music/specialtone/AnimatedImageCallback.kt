/*
 * When an animated image finishes loading, its animatable is stored on the holder and started, so
 * later selection changes can restart it without reloading.
 */
package com.netease.cloudmusic.live.ademo.music.specialtone

import android.graphics.drawable.Animatable
import androidx.fragment.app.Fragment
import com.facebook.imagepipeline.image.ImageInfo
import com.netease.cloudmusic.core.iimage.IImage

class AnimatedImageCallback(private val holder:SpecialToneViewHolder,fragment: Fragment):IImage.WeakImageListener(fragment) {
    override fun onFinalImageSet(id: String?, imageInfo: ImageInfo?, animatable: Animatable?) {
        holder.animatable = animatable
        holder.animatable?.start()
    }
}
