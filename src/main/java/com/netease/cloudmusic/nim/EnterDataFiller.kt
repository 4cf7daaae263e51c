/*
 * Copies nick and avatar from the request's local extension onto chat room entry data, falling
 * back to empty strings, and sets both extension maps to a copy without uid, beacon, accid, token
 * and pid.
 */
package com.netease.cloudmusic.nim

import com.netease.cloudmusic.utils.ValueUtils
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData
import com.netease.play.nim.aidl.NimTransObj

fun EnterChatRoomData.fulfill(obj: NimTransObj) {
    val params = obj.localExtension
    val nickName = ValueUtils.asString(params["nickName"])
    val avatar = ValueUtils.asString(params["avatar"])
    // Keys that are not forwarded as room extension
    val toClean = params.toMutableMap()
    toClean.remove("uid")
    toClean.remove("beacon")
    toClean.remove("accid")
    toClean.remove("token")
    toClean.remove("pid")
    nick = nickName ?: ""
    this.avatar = avatar ?: ""
    extension = toClean
    notifyExtension = toClean
}
