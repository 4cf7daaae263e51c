/*
 * Styles one account-security row. Data binding fills the row first, then the holder greys the
 * icon for an invalid bind, and once the item's init flag is false it adds extras for phone and
 * Facebook. For phone, an invalid bind shows a red unverified tag and the arrow, and the title
 * becomes the formatted number. For Facebook, the arrow is hidden only for a valid single-account
 * bind.
 */
package com.netease.lookabroad.settings.impl

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import androidx.core.content.ContextCompat
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.shape.Corner
import com.netease.cloudmusic.shape.Solid
import com.netease.cloudmusic.utils.dipToPixels
import com.netease.cloudmusic.utils.setDrawableLeft
import com.netease.lookabroad.settings.impl.binding.AccountSecurityItemBinding

class AccountSecurityVH(
    val binding: AccountSecurityItemBinding
) : TypeBindingViewHolder<AccountSecurityMeta, AccountSecurityItemBinding>(
    binding
) {
    override fun render(
        item: AccountSecurityMeta?,
        position: Int,
        binder: ItemBinder<AccountSecurityMeta>?
    ) {
        // the layout's icon, account type, name and arrow come from the item; bound at once so
        // the phone number set below is not overwritten by a later pass
        binding.setVariable(BR.item, item)
        binding.executePendingBindings()
        // 绑定无效时图标置灰
        if (item?.isBindValid() != true) {
            // Saturation 0 renders the icon in greyscale. The filter is cleared for a valid
            // binding, so a recycled holder does not keep it.
            binding.iconView.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply {
                setSaturation(0F)
            })
        } else {
            binding.iconView.colorFilter = null
        }
        // While init is true, the row gets only the data-bound content and the icon filter, and
        // the styling below does not run.
        if (item != null && !item.init) {
            when {
                item.isBindPhone() -> {
                    val colorRed = ContextCompat.getColor(
                        binding.root.context,
                        R.color.lookabroad_settings_red
                    )
                    val colorTagBg = ContextCompat.getColor(
                        binding.root.context,
                        R.color.lookabroad_settings_red_bg
                    )

                    // The tag is visible only when the phone bind is invalid. Its text, colour,
                    // icon and rounded background are set in both cases.
                    binding.subTitle.visibility = if (item.isBindValid()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }

                    binding.subTitle.setText(R.string.lookabroad_settings_unverified_phone)
                    binding.subTitle.compoundDrawablePadding = 2.dipToPixels()
                    binding.subTitle.setTextColor(colorRed)
                    binding.subTitle.setDrawableLeft(R.drawable.lookabroad_settings_warning)
                    binding.subTitle.background = Solid.factory
                        .solid(colorTagBg)
                        .withCorner(
                            Corner.factory.uniform(3F)
                        )
                        .build()

                    // For example, a phone bind with id 0 is invalid, so the tag is visible, the
                    // arrow is shown and the icon is greyscale.
                    item.showArrow.set(!item.isBindValid())

                    handleShowPhoneNumber(item)
                }
                item.isBindFacebook() -> {
                    // For example, a valid Facebook bind with isSingleAccount false still shows
                    // the arrow.
                    item.showArrow.set(!(item.isSingleAccount && item.isBindValid()))
                }
            }
        }
    }

    private fun handleShowPhoneNumber(
        item: AccountSecurityMeta
    ) {
        val showName = item.bindInfo.showName
        // With an empty showName, the title set by data binding stays as it is.
        if (showName.isEmpty()) {
            return
        }

        // If formatPhoneNumber returns null, the title is left empty.
        binding.titleView.text = formatPhoneNumber(showName) ?: ""
    }
}
