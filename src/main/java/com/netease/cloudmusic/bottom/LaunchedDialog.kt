package com.netease.cloudmusic.bottom

/**
 * What the sliding container of a launched dialog calls back.
 */
interface LaunchedDialog {
    val isSlideEnabled: Boolean

    fun onContentShown()

    fun onContentHidden()

    fun dismissWithFade(fade: Boolean)
}
