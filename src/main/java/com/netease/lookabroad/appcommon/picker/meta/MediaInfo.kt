/*
 * Describes one pickable media item keyed by path, with observable flags for data-bound views;
 * updateSelection refreshes those flags from the current selection list.
 */
package com.netease.lookabroad.appcommon.picker.meta

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableInt

class MediaInfo(val path: String) {

    var type = MediaType.Image
    val selected = ObservableBoolean(false)
    val selectedNum = ObservableInt(0)
    val disable = ObservableBoolean(false)

    val forCrop = ObservableBoolean(false)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MediaInfo) return false

        if (path != other.path) return false

        return true
    }

    override fun hashCode(): Int {
        return path.hashCode()
    }

    override fun toString(): String {
        return "MediaInfo(path=$path)"
    }


}

/**
 * A path match copies that entry's number, e.g. a selected entry numbered 2 makes this item show
 * 2; with no match and full true the item is disabled, and disable is never cleared here.
 */
fun MediaInfo.updateSelection(selectedImage: List<MediaInfo>, full: Boolean) {
    selectedImage.firstOrNull { it.path == path }?.let {
        selected.set(true)
        selectedNum.set(it.selectedNum.get())
        return
    }
    selected.set(false)
    if (full) {
        disable.set(true)
    }
}
