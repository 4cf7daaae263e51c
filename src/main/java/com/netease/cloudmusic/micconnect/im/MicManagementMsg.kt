/*
 * Defines a message that carries a MicManagementIMModel mapped from the JSON name
 * "serverExt/content" and always shows empty text. Its companion holds int codes: 1 to 4 name who
 * acts on whom (anchor, admin or user, toward another or self), and 52, 71, 72 and 73 name admin
 * actions. This class never reads these codes itself.
 */
package com.netease.cloudmusic.micconnect.im

import android.content.Context
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.imicconnect.MicManagementIMModel
import com.squareup.moshi.Json

open class MicManagementMsg(type: Int) : AbsMessage(type) {
    companion object {
        const val TYPE_ANCHOR_TO_OTHER = 1
        const val TYPE_ANCHOR_TO_SELF = 2
        const val TYPE_ADMIN_TO_OTHER = 3
        const val TYPE_USER_TO_SELF = 4

        const val ADMIN_AGREE_REQUEST = 52

        const val ADMIN_CLOSE_MIC = 71
        const val ADMIN_OPEN_MIC = 72
        const val ADMIN_KICK = 73
    }

    @Json(name = "serverExt/content")
    var micManagerIMModel: MicManagementIMModel? = null

    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence {
        return ""
    }
}
