/*
 * Receives finished events from BiLog.send; extras defaults to an empty map.
 */
package com.netease.cloudmusic.bilog

import com.alibaba.fastjson.JSONObject
import java.util.Collections

interface BiSessionInfo {
    fun log(action: String, json: JSONObject, realtime: Boolean)

    val extras: Map<String, String> get() = Collections.emptyMap()
}
