/*
 * Holds one settings row: title, target url, icon resource, content text and a type constant. The
 * type drives click handling, login checks and the tracking name, while equals and hashCode use
 * all five fields.
 */
package com.netease.lookabroad.settings.impl

import androidx.annotation.DrawableRes

class SettingsItem(
    val title: String? = null,
    val url: String? = null,
    @DrawableRes val iconRes: Int = 0,
    val content: String? = null,
    val type: Int = TYPE_NONE
)  {

    // Identifier reported with the item's click event
    val trackName: String
        get() = when (type) {
            // TYPE_NONE and TYPE_DEV fall to the empty name, so SettingsItemVH adds no tracking
            // for them.
            TYPE_ACCOUNT_SECURITY -> "account_and_security"
            TYPE_NEW_MSG_NOTIFICATION -> "new_message_notification"
            TYPE_LANGUAGE -> "language"
            TYPE_BLOCK_LIST -> "blocklist"
            TYPE_CLEAR_CACHE -> "clean_cache"
            TYPE_ABOUT -> "about"
            else -> ""
        }

    /**
     * True for account security and block list, the rows onItemClick checks before routing.
     */
    fun shouldCheckLogin() = type == TYPE_ACCOUNT_SECURITY || type == TYPE_BLOCK_LIST

    /**
     * Value equality over every constructor field; SettingsAdapter's diff compares only type.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SettingsItem) return false

        if (title != other.title) return false
        if (url != other.url) return false
        if (iconRes != other.iconRes) return false
        if (content != other.content) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds the same fields with a multiplier of 31, with null strings counting as 0, so equal
        // items hash equally.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (url?.hashCode() ?: 0)
        result = 31 * result + iconRes
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + type
        return result
    }

    override fun toString(): String {
        return "SettingsItem(itemDesc=$title, entryUrl=$url, itemPic=$iconRes, itemContent=$content, itemType=$type)"
    }

    companion object {
        /**
         * TYPE_NONE is the constructor default; row types run 0 to 5, and TYPE_DEV is set apart at
         * 100.
         */
        const val TYPE_NONE = -1
        const val TYPE_ACCOUNT_SECURITY = 0
        const val TYPE_NEW_MSG_NOTIFICATION = 1
        const val TYPE_LANGUAGE = 2
        const val TYPE_BLOCK_LIST = 3
        const val TYPE_CLEAR_CACHE = 4
        const val TYPE_ABOUT = 5
        const val TYPE_DEV = 100
    }

}
