/*
 * View holder for group titles that passes the letter, sticky flag and extra title to the binder's
 * bindWithFlags.
 */
package com.netease.lookabroad.appcommon.ui.widget

import android.view.View

/**
 * 分组ContentVH
 */
internal class TitleContentVH<T> constructor(itemView: View, binder: ViewBinder<T>?) : ContentVH<T>(itemView, binder) {
  fun bindTitle(letter: Char, isSticky: Boolean, additionalTitle: String) {
    binder?.bindWithFlags(itemView, letter, isSticky, additionalTitle)
  }
}
