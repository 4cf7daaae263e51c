/*
 * Calls show or hide on a Plug, depending on the visibility flag.
 */
package com.netease.cloudmusic.structure.plugin

fun <T> Plug<T>.toggle(visible: Boolean, meta: T? = null) {
    if (visible) show(meta) else hide(meta)
}
