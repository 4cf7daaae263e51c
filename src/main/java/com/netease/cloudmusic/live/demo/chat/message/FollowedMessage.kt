/*
 * Message of type 104 whose sender profile is decoded from the whole content object. Its text is
 * the liveroom_followed string, colored with a fixed value.
 */
package com.netease.cloudmusic.live.demo.chat.message

import android.content.Context
import android.text.SpannableStringBuilder
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.im.MessageCallback
import com.netease.cloudmusic.im.MessageWrapper
import com.netease.cloudmusic.live.demo.R
import com.netease.cloudmusic.live.demo.binding3.colorText
import com.netease.cloudmusic.network.INetworkService
import com.netease.lookabroad.appcommon.profile.Profile
import com.squareup.moshi.Moshi
import org.json.JSONObject

class FollowedMessage : BaseChatMessage(104) {
    override fun parseFromJson(raw: MessageWrapper, content: JSONObject) {
        super.parseFromJson(raw, content)
        // The Moshi instance comes from the network service located at runtime; the cast throws if
        // that property is not a Moshi.
        val adapter = ServiceLocator.provideService(INetworkService::class.java).moshi as Moshi
        // This runs after the base parse, so a successful decode replaces any user the base set,
        // while a failure is swallowed and keeps the earlier user.
        runCatching {
            user = adapter.adapter(Profile::class.java).fromJson(content.toString())
        }
    }

    override fun parseShowingContent(context: Context, callback: MessageCallback?): CharSequence? {
        val followString = context.getString(R.string.liveroom_followed)
        return SpannableStringBuilder(followString.colorText(0x59ffffff))
    }
}
