/*
 * Wraps one account binding record for the account-security list, and gives the list its diff
 * checks and the title, icon, display name and validity that a row shows. The view holder reads
 * isBindValid, isBindPhone and isBindFacebook and sets showArrow, an ObservableBoolean. The init
 * flag decides whether the holder applies its extra styling.
 */
package com.netease.lookabroad.settings.impl

import androidx.databinding.ObservableBoolean
import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.common.framework.AbsModel
import com.netease.live.login.meta.AccountBindInfo
import com.netease.live.login.meta.MiddleLoginType

data class AccountSecurityMeta(
    var bindInfo: AccountBindInfo,
    var showArrow: ObservableBoolean = ObservableBoolean(false),
    var init: Boolean = true
) : AbsModel() {
    /**
     * Declared in the class body, so the generated data class equals, hashCode and copy leave it
     * out. Only areContentsTheSame compares it.
     */
    var isSingleAccount: Boolean = false // 是否是个人单绑

    /**
     * Compares the bind fields a row shows plus isSingleAccount. showArrow and init are not
     * compared, so a change to only those two does not count as a content change.
     */
    override fun areContentsTheSame(newItem: Any?): Boolean {
        return newItem is AccountSecurityMeta
                && bindInfo.id == newItem.bindInfo.id
                && bindInfo.accountName == newItem.bindInfo.accountName
                && bindInfo.type == newItem.bindInfo.type
                && bindInfo.createTime == newItem.bindInfo.createTime
                && bindInfo.showName == newItem.bindInfo.showName
                && isSingleAccount == newItem.isSingleAccount
    }

    /**
     * Two items are the same row when their bind ids match, even if the type or name has changed.
     */
    override fun areItemsTheSame(newItem: Any?): Boolean {
        return newItem is AccountSecurityMeta
                && bindInfo.id == newItem.bindInfo.id
    }

    fun isBindPhone() = bindInfo.type == MiddleLoginType.Phone.type

    fun isBindFacebook() = bindInfo.type == MiddleLoginType.Facebook.type

    /**
     * All four checks must pass. For example, a phone bind with createTime 0 is invalid, so its
     * row icon is greyed and its arrow is shown.
     */
    fun isBindValid() = bindInfo.id != 0L && bindInfo.showName.isNotEmpty()
            && bindInfo.createTime != 0L && bindInfo.type != MiddleLoginType.UNKNOWN.type

    fun getTitle(): String {
        return when {
            isBindPhone() -> {
                AppContext.getInstance().getString(R.string.account_security_bind_phone)
            }
            isBindFacebook() -> {
                AppContext.getInstance().getString(R.string.account_security_bind_facebook)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Types other than phone and Facebook fall back to the phone icon, while getTitle gives them
     * an empty title.
     */
    fun getIconDrawableResId(): Int {
        return when {
            isBindPhone() -> {
                R.drawable.lookabroad_settings_phone
            }
            isBindFacebook() -> {
                R.drawable.lookabroad_settings_facebook
            }
            else -> {
                R.drawable.lookabroad_settings_phone
            }
        }
    }

    /**
     * If showName is empty, the not-bound string is shown instead, so the row never displays a
     * blank name.
     */
    fun getDisplayName(): String {
        return if (bindInfo.showName.isNotEmpty()) {
            bindInfo.showName
        } else {
            AppContext.getInstance().getString(R.string.account_account_not_bind)
        }
    }
}
