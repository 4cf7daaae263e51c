/*
 * Helpers that write string fields into a fastjson object but skip any value equal to the LOG_NONE
 * marker.
 */
package com.netease.cloudmusic.bilog

import com.alibaba.fastjson.JSONObject

internal fun isValueSet(value: CharSequence?): Boolean {
    return BiLog.LOG_NONE != value
}

internal fun JSONObject.putNullable(key: String, value: String?) {
    if (isValueSet(value)) {
        // Null counts as set, so it is stored as an empty string.
        put(key, value ?: "")
    }
}
