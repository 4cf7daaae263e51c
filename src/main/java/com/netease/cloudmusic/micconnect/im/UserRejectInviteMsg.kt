/*
 * Defines a message that carries a RejectInviteIMModel mapped from the JSON name
 * "serverExt/content" and always shows empty text. As an INeedUser it reports that model's user,
 * or null until the model is set.
 */
package com.netease.cloudmusic.micconnect.im

import android.content.Context
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.INeedUser
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.imicconnect.RejectInviteIMModel
import com.squareup.moshi.Json

class UserRejectInviteMsg(type:Int) : AbsMessage(type), INeedUser {
    @Json(name = "serverExt/content")
    var rejectInviteIMModel: RejectInviteIMModel? =null

    override fun getUser(): Any? = rejectInviteIMModel?.user

    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence = ""


}
