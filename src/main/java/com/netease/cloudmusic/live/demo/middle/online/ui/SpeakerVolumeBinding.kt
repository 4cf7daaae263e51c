/*
 * Binding adapter that forwards volume, with null as 0, to a SpeakVolumeDrawable background.
 */
@file:JvmName("SpeakerVolumeBinding")

package com.netease.cloudmusic.live.demo.middle.online.ui

import android.view.View
import androidx.databinding.BindingAdapter

@BindingAdapter("setSpeakerVolume")
fun setSpeakerVolume(view: View, volume: Float?) {
    (view.background as? SpeakVolumeDrawable)?.updateVolume(volume ?: 0f)
}
