/*
 * Renders one search-result row for a SearchRecord. It hides the follow button on the current
 * user's own row, binds the record to the layout, and passes the nickname together with
 * SearchViewModel.getLastInput() to NicknameBinder. Clicks are forwarded with the holder's adapter
 * position to the given ItemBinder. It also attaches analytics tags to the row and to the follow
 * button.
 */
package com.zalritro.lookabroad.search.impl

import com.zalritro.lookabroad.search.impl.meta.SearchRecord
import com.zalritro.lookabroad.search.impl.util.NicknameBinder
import com.netease.cloudmusic.bilog.track.BiLog
import com.netease.cloudmusic.common.list.ItemBinder
import com.netease.cloudmusic.common.nova.autobind.TypeBindingViewHolder
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.ui.BindingAdapters
import com.netease.lookabroad.appcommon.ext.hideView
import com.netease.lookabroad.appcommon.ext.showView
import com.netease.lookabroad.search.impl.DrawableIds
import com.netease.lookabroad.search.impl.StringIds
import com.netease.lookabroad.search.impl.binding.SearchRecordItemBinding

class SearchRecordVH(val binding: SearchRecordItemBinding) :
        TypeBindingViewHolder<SearchRecord, SearchRecordItemBinding>(binding) {

    override fun render(item: SearchRecord?, position: Int, clickListener: ItemBinder<SearchRecord>?) {

        // The user id is compared as a string with Session2.currentUserId(); for a null item the
        // left side is the string "null".
        if (item?.userId.toString() == Session2.currentUserId()) {
            binding.followButton.hideView()
        } else {
            binding.followButton.showView()
        }
        binding.setSearchRecord(item)
        // Only a living record changes the cover image here; other records skip this call.
        if (item?.living==true){
            BindingAdapters.setDraweeAnimSrc(binding.coverImage,"res:///${DrawableIds.ICON_CLEAR}")
        }
        NicknameBinder.bind(binding.subtitleText, item?.nickname, SearchViewModel.getLastInput())
        binding.nameText.text=context.getString(StringIds.ANCHOR_NO, item?.anchorNoStr)
        // When clickListener is null, clicks do nothing; the record passed along may itself be
        // null.
        binding.setClickListener {
            clickListener?.bindItem(it, adapterPosition, item)
        }
        //埋点
        BiLog.view(binding.root).elementId("cell_user_list").markElement()
                .key("user")
                .value(item?.userId)
                .position(position)
                .params {
                    // Maps follow to the tag: 1 gives "following", 2 gives "friends", and 0, null
                    // or any other value gives "follow".
                    it["target_ext"] = when (item?.follow) {
                        1 -> "following"
                        2 -> "friends"
                        else -> "follow"
                    }
                }
        BiLog.exposure(binding.root, "SearchRecordVH_${item?.userId}")
        BiLog.view(binding.followButton).elementId("btn_follow").markElement()
                .key("user")
                .value(item?.userId)
                .params { it["target_ext"] = item?.userId }
    }
}
