/*
 * Reads typed values from a NimTransObj's local extension map and returns its first message.
 */
package com.netease.cloudmusic.inim

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.play.nim.aidl.NimTransObj

object ImMessageUtils {
inline fun <reified T > getTransValue(obj: NimTransObj, key: String, defValue: T):T {
    val ext = obj.localExtension
    ext?.let {
        // Because T is reified, a missing key or a value of another type both yield defValue.
        val value = it[key] as? T ?: return defValue
        return value
    }
    return defValue

}

fun getFirstMessage(obj: NimTransObj): IMMessage? {
    obj.messages?.let {
        return it.getOrNull(0)
    }
    return null
}
}
