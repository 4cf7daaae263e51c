/*
 * Exposes the config's overlay flag as an extension function.
 */
package com.netease.cloudmusic.msgbar

fun <T> MsgBarConfig<T>.isOverlay(): Boolean {
    return overlay
}
