/*
 * View holder for the account-security tips row. The config item has no fields, and render adds
 * nothing to the base class render, so the row's content comes entirely from its layout binding.
 */
package com.netease.lookabroad.settings.impl

import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.lookabroad.settings.impl.binding.TipsConfigBinding

/**
 * 账号与安全提示配置 VH
 */
class AccountSecurityTipsVH(val binding: TipsConfigBinding) :
    TypeBindingViewHolder<AccountSecurityTipsConfig, TipsConfigBinding>(
        binding
    ) {
    override fun render(
        item: AccountSecurityTipsConfig?,
        position: Int,
        binder: ItemBinder<AccountSecurityTipsConfig>?
    ) {
        super.render(item, position, binder)
    }
}
