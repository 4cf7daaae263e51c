/*
 * Defines a message whose payload is mapped from the JSON name "serverExt/content" into
 * inviteMicIMModel and whose display text is always empty; it stays open for subclasses.
 */
package com.netease.cloudmusic.micconnect.im

import android.content.Context
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.imicconnect.InviteMicIMModel
import com.squareup.moshi.Json

open class InviteMicMsg(type: Int) : AbsMessage(type) {

    @Json(name = "serverExt/content")
    var inviteMicIMModel: InviteMicIMModel ?= null


    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence = ""

}
