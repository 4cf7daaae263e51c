/*
 * Switches between a primary page and a failed page chosen by an Int meta, and passes click
 * listeners on to the failed page.
 */
package com.netease.cloudmusic.live.hybrid.clicklistener

import android.view.View
import com.netease.cloudmusic.structure.plugin.EmptyPlug
import com.netease.cloudmusic.structure.plugin.Plug
import com.netease.cloudmusic.structure.plugin.PlugSwitcher

class SwitchablePages(
    private val primaryPage: Plug<Int>?,
    private val failed: Plug<Int>
) : PlugSwitcher<Int, Plug<Int>>(), ButtonClickTarget {

    private var clickListener: View.OnClickListener? = null

    override fun createPlug(meta: Int): Plug<Int> {
        return when (meta) {
            // Meta 1 yields an EmptyPlug when no primary page was given, and any meta other than 1
            // or 2 also yields an EmptyPlug.
            1 -> primaryPage ?: EmptyPlug()
            2 -> failed
            else -> EmptyPlug()
        }
    }

    override fun resolveMeta(event: Int): Int? {
        return null
    }

    override fun setClickListener(listener: View.OnClickListener?) {
        this.clickListener = listener
        (failed as? ButtonClickTarget)?.setClickListener(listener)
    }

    companion object
}
