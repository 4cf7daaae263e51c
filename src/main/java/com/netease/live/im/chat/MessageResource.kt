/*
 * Chat-side resource adding JSON payload, content and meta slots, a retry count and an extra text
 * field; only contentJson and text2 can be set from outside.
 */
package com.netease.live.im.chat

import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import org.json.JSONObject

class MessageResource(type: MsgTypeEnum) : com.netease.live.im.processor.MessageResource(type) {
    var payloadJson: JSONObject? = null
        private set
    var contentJson: JSONObject? = null
    var metaJson: JSONObject? = null
        private set
    var retryCount: Int = 0
        private set
    var text2: String = ""
}
