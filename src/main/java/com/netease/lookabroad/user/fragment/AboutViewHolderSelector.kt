/*
 * Every AboutMeta item maps to the AboutViewHolder class, whatever its contents, so a type-binding
 * adapter builds one holder type for all of them.
 */
package com.netease.lookabroad.user.fragment

import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.lookabroad.user.adapter.AboutViewHolder
import com.netease.lookabroad.user.meta.AboutMeta

internal object AboutViewHolderSelector : (AboutMeta) -> Class<out TypeBindingViewHolder<AboutMeta, out ViewDataBinding>> {
    override fun invoke(it: AboutMeta): Class<out TypeBindingViewHolder<AboutMeta, out ViewDataBinding>> = AboutViewHolder::class.java
}
