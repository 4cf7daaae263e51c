/*
 * Wraps a background item for a selectable list. The type tells real items apart from an add entry
 * and a none entry, and the observable flag lets data binding follow the selection.
 */
package com.netease.cloudmusic.live.demo.background.meta

import androidx.databinding.ObservableBoolean
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.live.istartlive.meta.BackgroundItem

class BackgroundWrapper(
    val item: BackgroundItem,
    val type: Int = TYPE_NORMAL
): INoProguard {
    val selected = ObservableBoolean(false)
    /**
     * Reads the flag's current value; selection changes go through selected.set.
     */
    val isSelected get() = selected.get()
    companion object {
        const val TYPE_ADD = 1
        const val TYPE_NONE = 2
        const val TYPE_NORMAL = 3

        fun createAdd(): BackgroundWrapper {
            // The item holds only empty strings, so the type alone marks this entry.
            return BackgroundWrapper(BackgroundItem("", ""), TYPE_ADD)
        }

        fun createNone(): BackgroundWrapper {
            return BackgroundWrapper(BackgroundItem("", ""), TYPE_NONE)
        }
    }
}
