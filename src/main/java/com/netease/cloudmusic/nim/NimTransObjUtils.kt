/*
 * Stores a beacon's state and pid, and a token's uid, accid and token, as extensions on a
 * NimTransObj under fixed keys. getPid and getToken read the same keys back, so writers and
 * readers must use matching names. Null objects pass through unchanged.
 */
package com.netease.cloudmusic.nim

import com.netease.cloudmusic.utils.ValueUtils
import com.netease.play.nim.aidl.NimTransObj

fun NimTransObj?.attachBeacon(beacon: NimBeacon): NimTransObj? {
    val obj = this
    obj?.putExtension("beacon", beacon.state)
    obj?.putExtension("pid", beacon.pid)
    beacon.token?.let { token ->
        obj?.putExtension("uid", token.uid)
        obj?.putExtension("accid", token.accId)
        obj?.putExtension("token", token.token)
    }

    return obj
}

object NimTransObjUtils {
fun getPid(obj: NimTransObj?): Int {
    val pid = obj?.localExtension?.get("pid")
    // A missing pid, or one that is not an Int, reads as 0.
    return if (pid is Int) pid else 0
}

fun getToken(obj: NimTransObj?): MiddleToken? {
    if (obj == null) {
        return null
    }
    ValueUtils.asString(obj.localExtension.get("uid")).let { uid ->
        ValueUtils.asString(obj.localExtension.get("accid")).let { accid ->
            ValueUtils.asString(obj.localExtension.get("token")).let { token ->
                if (token.isNullOrEmpty()) {
                    return null
                } else {
                    return MiddleToken().apply {
                        this.uid = uid
                        this.accId = accid
                        this.token = token
                    }
                }
            }
        }
    }
}


fun attachToken(obj: NimTransObj?, token: MiddleToken?): NimTransObj? {
    // A null token leaves the object's extensions untouched.
    token?.let { t ->
        obj?.putExtension("uid", t.uid)
        obj?.putExtension("accid", t.accId)
        obj?.putExtension("token", t.token)
    }

    return obj
}
}
