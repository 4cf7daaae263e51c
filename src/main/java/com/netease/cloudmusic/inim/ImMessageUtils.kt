package com.netease.cloudmusic.inim

import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.play.nim.aidl.NimTransObj

/**
 * Returns defValue when localExtension is null, the key is absent, or the stored value is not a T.
 */
inline fun <reified T > NimTransObj.getTransValue(key: String, defValue: T):T {
    val ext = localExtension
    ext?.let {
        val value = it[key] as? T ?: return defValue
        return value
    }
    return defValue

}

fun NimTransObj.getFirstMessage(): IMMessage? {
    messages?.let {
        return it.getOrNull(0)
    }
    return null
}
