package com.zalritro.lookabroad.search.impl.adapter

import androidx.databinding.BindingAdapter
import com.netease.cloudmusic.ui.button.CustomLoadingButton
import com.netease.lookabroad.search.impl.StringIds
import com.zalritro.lookabroad.search.impl.meta.SearchRecord

/**
 * Follow button of a search record: its text and selected state follow the record's follow value
 * (SearchRecord.UNFOLLOW / FOLLOWED / FOLLOWED_BOTH).
 */
object FollowBindingAdapters {
    @JvmStatic
    @BindingAdapter("followState")
    fun setFollowState(button: CustomLoadingButton, follow: Int) {
        button.setText(
            when (follow) {
                SearchRecord.FOLLOWED -> StringIds.FOLLOWING
                SearchRecord.FOLLOWED_BOTH -> StringIds.FRIENDS
                else -> StringIds.FOLLOW
            }
        )
        button.isSelected = follow != SearchRecord.UNFOLLOW
    }
}
