package com.netease.lookabroad.appcommon.ui.widget

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * 内容ViewHolder基类
 */
internal open class ContentVH<T> constructor(itemView: View, internal val binder: ViewBinder<T>?) : RecyclerView.ViewHolder(itemView)
