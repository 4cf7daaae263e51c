/*
 * Binds a playerVolume value to a view whose background is a VolumeDrawable, updating and starting
 * its animation.
 */
package com.netease.cloudmusic.live.demo.binding2

import android.view.View
import androidx.databinding.BindingAdapter
import com.netease.cloudmusic.live.demo.player.volume.drawable.VolumeDrawable

object VolumeBindingAdapter {

    @BindingAdapter("playerVolume")
    @JvmStatic
    fun setPlayerVolume(view: View, volume: Float?) {
        // A null binding value is treated as silence.
        val vol = volume ?: 0f

        val drawable = view.background
        // Zero or negative volume leaves the drawable untouched rather than stopping it.
        if (drawable is VolumeDrawable && vol > 0f) {
            drawable.setVolume(vol)
            drawable.start()
        }
    }

}
