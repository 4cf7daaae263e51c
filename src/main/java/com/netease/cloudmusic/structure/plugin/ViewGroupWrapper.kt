/*
 * Exposes a ViewGroup as a ViewAttacher: views are appended as its last child, and it is reported
 * as their parent.
 */
package com.netease.cloudmusic.structure.plugin

import android.view.View
import android.view.ViewGroup

open class ViewGroupWrapper<T : ViewGroup>(protected val viewGroup: T): ViewAttacher {
    override fun attachView(view: View) {
        viewGroup.addView(view)
    }

    override fun getParent(): ViewGroup {
        return viewGroup
    }


}
