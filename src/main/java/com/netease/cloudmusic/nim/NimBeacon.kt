/*
 * Holds per-process NIM state for one pair of type and uid, and its identity rests only on those
 * two fields.
 */
package com.netease.cloudmusic.nim

import android.os.Process
import com.netease.play.nim.aidl.NimTransObj

class NimBeacon(val type: Int, var uid: String) {
    val pid = Process.myPid()
    var state = 0
    var transObj: NimTransObj? = null
    var token: MiddleToken? = null
    var online = false
    var timestamp = 0L

    val accountId: String get() = token?.accId ?: ""
    val transKey: String get() = transObj?.sessionId ?: ""

    /**
     * Beacons that differ only in token, state, transObj or timestamp compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NimBeacon) return false
        return type == other.type && uid == other.uid
    }

    /**
     * uid is a var that feeds the hash, so it must not change while the beacon sits in a
     * hash-based collection.
     */
    override fun hashCode(): Int {
        var result = type
        result = 31 * result + uid.hashCode()
        return result
    }

    override fun toString(): String {
        return "NimBeacon(type=$type, uid=$uid)"
    }
}
