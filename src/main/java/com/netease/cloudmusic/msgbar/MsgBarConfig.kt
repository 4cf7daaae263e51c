package com.netease.cloudmusic.msgbar

import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import com.netease.cloudmusic.structure.plugin.Plug

/**
 * The settings a message bar is started with (MsgBarService.init); isOverlay reads it.
 * decode gives the text shown for a payload (null drops it), priority orders the queue (higher
 * first), duration is how long each bar stays, plug puts the bar view into the window container.
 */
class MsgBarConfig<T>(
    val overlay: Boolean,
    val duration: Long,
    val priority: (T) -> Int,
    val decode: (T) -> CharSequence?,
    val plug: (FrameLayout, LifecycleOwner) -> Plug<DecodeResult<T>>
)
