/*
 * Returns a message's avatar URL from its user when set, else from the "avatarUrl" key of the
 * remote extension's "user" map, else null.
 */
package com.netease.lookabroad.privateMsg.adapter

import com.netease.lookabroad.privateMsg.meta.msg.SingleMessage

object MessageAvatarUtils {
    fun resolveAvatarUrl(message: SingleMessage): String? = message.run {
        if (user != null) {
            user?.avatarUrl
        } else if (raw?.remoteExtension?.containsKey("user") == true) {
            raw?.remoteExtension?.get("user").let {
                (it as HashMap<String, Any>)["avatarUrl"]?.toString()
            }
        } else null
    }
}
