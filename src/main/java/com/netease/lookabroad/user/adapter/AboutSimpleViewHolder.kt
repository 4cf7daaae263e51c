/*
 * Binds AboutMeta rows to AboutBinding using only the base holder's behaviour, with no analytics
 * or click wiring.
 */
package com.netease.lookabroad.user.adapter

import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.lookabroad.user.binding.AboutBinding
import com.netease.lookabroad.user.meta.AboutMeta

class AboutSimpleViewHolder(
    binding: AboutBinding
) : TypeBindingViewHolder<AboutMeta, AboutBinding>(binding) {
}
