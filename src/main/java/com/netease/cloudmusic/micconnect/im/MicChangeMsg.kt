/*
 * Defines a message that carries a MicChangeIMModel mapped from the JSON name "serverExt/content"
 * and shows no text. As an INeedUser it reports that model's user, or null while the model is
 * unset.
 */
package com.netease.cloudmusic.micconnect.im

import android.content.Context
import com.netease.cloudmusic.im.AbsMessage
import com.netease.cloudmusic.im.INeedUser
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.imicconnect.MicChangeIMModel
import com.squareup.moshi.Json

class MicChangeMsg(type: Int) : AbsMessage(type), INeedUser {

    @Json(name = "serverExt/content")
    var micChangeIMModel: MicChangeIMModel ?= null

    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence =""

    override fun getUser(): Any? = micChangeIMModel?.user


}
