/*
 * View holder for ungrouped items that hands its view and each item to the optional binder.
 */
package com.netease.lookabroad.appcommon.ui.widget

import android.view.View

/**
 * 非分组ContentVH
 */
internal class NormalContentVH<T> constructor(itemView: View, binder: ViewBinder<T>?) : ContentVH<T>(itemView, binder) {
  fun bindItem(item: T) {
    binder?.bind(itemView, item)
  }
}
