/*
 * Defines a message that carries a RejectMicIMModel mapped from the JSON name "serverExt/content"
 * and shows no text. As an INeedUser it reports that model's user, or null until the model is set.
 */
package com.netease.cloudmusic.micconnect.im

import android.content.Context
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.INeedUser
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.imicconnect.RejectMicIMModel
import com.squareup.moshi.Json

class RejectMicMsg(type: Int) : AbsMessage(type), INeedUser {

    @Json(name = "serverExt/content")
    var rejectMicIMModel: RejectMicIMModel ?= null

    override fun getUser(): Any?  = rejectMicIMModel?.user

    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence = ""

}
