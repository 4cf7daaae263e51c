package com.netease.cloudmusic.common.nova.autobind

import androidx.databinding.ViewDataBinding

/**
 * How a holder class is built without reflection: its layout and a factory over the inflated
 * binding.
 */
interface HolderDescriptor<T> {
    fun layoutResId(): Int

    fun factory(): Factory<T>?

    fun interface Factory<T> {
        fun create(binding: ViewDataBinding): TypeBindingViewHolder<T, out ViewDataBinding>
    }
}
