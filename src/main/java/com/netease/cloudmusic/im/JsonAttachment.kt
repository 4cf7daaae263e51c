/*
 * Message attachment base class that exposes a numeric type and optional JSON content.
 */
package com.netease.cloudmusic.im

import com.netease.cloudmusic.INoProguard
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment
import org.json.JSONObject

abstract class JsonAttachment : MsgAttachment, INoProguard {
    abstract val type: Int
    abstract val content: JSONObject?
}
