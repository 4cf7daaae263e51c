/*
 * Visibility shorthands: hideView uses GONE, which frees the view's layout space, while
 * makeInvisible keeps that space.
 */
package com.netease.lookabroad.appcommon.ext

import android.view.View

fun View.showView() {
    this.visibility = View.VISIBLE
}

fun View.hideView() {
    this.visibility = View.GONE
}

fun View.makeInvisible() {
    this.visibility = View.INVISIBLE
}
