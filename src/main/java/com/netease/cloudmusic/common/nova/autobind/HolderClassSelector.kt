package com.netease.cloudmusic.common.nova.autobind

import androidx.databinding.ViewDataBinding

/**
 * Picks the holder class for one item of class clazz.
 */
interface HolderClassSelector<T> {
    fun select(clazz: Class<T>, o: T): Class<out TypeBindingViewHolder<T, out ViewDataBinding>>
}
