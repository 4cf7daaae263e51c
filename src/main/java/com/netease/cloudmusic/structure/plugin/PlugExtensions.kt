package com.netease.cloudmusic.structure.plugin

/**
 * Shows ([attach] true) or hides the plug itself, with no meta.
 */
fun <T> Plug<T>.attachSelf(attach: Boolean) {
    if (attach) show(null) else hide(null)
}
