/*
 * Stores ordering anchors on a view as an AnchorInfo tag under ViewTagKeys.bizType.
 * ViewOrderHelper reads that tag when addViewByOrder inserts a view with no explicit index.
 */
package com.netease.cloudmusic.ui.anchor

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import com.netease.play.ui.ViewTagKeys

fun ViewGroup.addViewByOrder(v: View, lps: LayoutParams? =null) {
    ViewOrderHelper.insertViewInOrder(this, v, -1, lps ?:v.layoutParams)
}

fun View.anchorAfter(id: Int) {
    val anchor = getTag(ViewTagKeys.bizType)
    // An existing tag is updated in place, so passing 0 clears just this side; when there is no
    // AnchorInfo tag, 0 adds none.
    if (anchor is AnchorInfo) {
        anchor.after = id
    } else if (id != 0) {
        setTag(ViewTagKeys.bizType, AnchorInfo(0, id))
    }
}

fun View.anchorBefore(id: Int) {
    val anchor = getTag(ViewTagKeys.bizType)
    if (anchor is AnchorInfo) {
        anchor.before = id
    } else if (id != 0) {
        setTag(ViewTagKeys.bizType, AnchorInfo(id, 0))
    }
}

fun View.getAnchorInfo(): AnchorInfo? {
    return getTag(ViewTagKeys.bizType) as? AnchorInfo?
}

/** The call forms the live room uses: the view first, then the anchor id. */
@JvmName("setAnchorAfterOf")
fun setAnchorAfter(view: View, id: Int) = view.anchorAfter(id)

/**
 * The JvmName keeps this from clashing with the View.setAnchorBefore extension below, which
 * compiles to the same static (View, int) signature.
 */
@JvmName("setAnchorBeforeOf")
fun setAnchorBefore(view: View, id: Int) = view.anchorBefore(id)

fun View.setAnchorAfter(id: Int) = anchorAfter(id)

fun View.setAnchorBefore(id: Int) = anchorBefore(id)

@JvmName("addViewByOrderTo")
fun addViewByOrder(parent: ViewGroup, v: View, lps: LayoutParams? = null) = parent.addViewByOrder(v, lps)
