package com.netease.lookabroad.message

import android.widget.TextView
import com.netease.lookabroad.appcommon.image.TimeFormatter
import com.netease.lookabroad.user.AccountStrings

/** Text binding adapters of the private-message and follower rows. */
object TextBindingAdapters {

    /** The text of a text message; null shows nothing. */
    @JvmStatic
    fun bindMsgText(view: TextView, content: String?) {
        view.text = content ?: ""
    }

    /** When the follower followed, as the list's time text. */
    @JvmStatic
    fun bindFollowTime(view: TextView, followTime: Long) {
        view.text = TimeFormatter.formatTimestamp(followTime)
    }

    /**
     * The follower row's button: "friends" once the follow is mutual, else "follow back"; it is
     * selected while the follow is mutual.
     */
    @JvmStatic
    fun bindFansButton(view: TextView, mutualFollow: Boolean, topVisible: Boolean) {
        view.isSelected = mutualFollow
        view.setText(if (mutualFollow) AccountStrings.fansButtonFriends else AccountStrings.fansButtonFollowBack)
    }
}
