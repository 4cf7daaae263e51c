/*
 * Base view holder that keeps a data-binding object and hands its root view to the typed holder.
 */
package com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview

import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.common.nova.typebind.TypeBindedViewHolder

abstract class KtxBaseViewHolder<T, B : ViewDataBinding>(val binding: B) :
    TypeBindedViewHolder<T>(binding.root)
