/*
 * Every ProfileMeta item maps to the ProfileViewHolder class, whatever its contents, so a
 * type-binding adapter builds one holder type for all of them.
 */
package com.netease.lookabroad.user.fragment

import androidx.databinding.ViewDataBinding
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.lookabroad.user.adapter.ProfileViewHolder
import com.netease.lookabroad.user.meta.ProfileMeta

internal object ProfileViewHolderSelector : (ProfileMeta) -> Class<out TypeBindingViewHolder<ProfileMeta, out ViewDataBinding>> {
    override fun invoke(it: ProfileMeta): Class<out TypeBindingViewHolder<ProfileMeta, out ViewDataBinding>> = ProfileViewHolder::class.java
}
