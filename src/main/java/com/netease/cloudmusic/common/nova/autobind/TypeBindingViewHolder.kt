package com.netease.cloudmusic.common.nova.autobind

import android.content.Context
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.netease.cloudmusic.common.list.ItemBinder

/**
 * Row holder over a data-binding layout; render binds one item of type T and its click listener.
 */
open class TypeBindingViewHolder<T, B : ViewDataBinding>(@JvmField protected val mBinding: B) :
    RecyclerView.ViewHolder(mBinding.root) {

    val context: Context
        get() = itemView.context

    open fun render(item: T?, position: Int, clickListener: ItemBinder<T>?) {
    }
}
