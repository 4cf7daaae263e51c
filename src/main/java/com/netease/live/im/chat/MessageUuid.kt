/*
 * Turns a message or attachment uuid into a row key: a null uuid gives an empty key and dashes are
 * dropped, e.g. "a-b-c" becomes "abc".
 */
package com.netease.live.im.chat

import com.netease.nimlib.sdk.msg.model.AttachmentProgress
import com.netease.nimlib.sdk.msg.model.IMMessage

fun IMMessage.wrapUuid(): String {
    return (uuid ?: "").replace("-", "")
}
fun AttachmentProgress.wrapUuid(): String {
    return (uuid ?: "").replace("-", "")
}
