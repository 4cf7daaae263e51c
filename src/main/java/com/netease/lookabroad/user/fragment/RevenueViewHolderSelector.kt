/*
 * Every RevenueMeta item maps to the RevenueViewHolder class, whatever its contents, so a
 * type-binding adapter builds one holder type for all of them.
 */
package com.netease.lookabroad.user.fragment

import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.lookabroad.user.adapter.RevenueViewHolder
import com.netease.lookabroad.user.meta.RevenueMeta

internal object RevenueViewHolderSelector : (RevenueMeta) -> Class<out TypeBindingViewHolder<RevenueMeta, out ViewDataBinding>> {
    override fun invoke(it: RevenueMeta): Class<out TypeBindingViewHolder<RevenueMeta, out ViewDataBinding>> = RevenueViewHolder::class.java
}
