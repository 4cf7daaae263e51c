/*
 * Adds query parameters to a URL string and returns the rebuilt URL.
 */
package com.netease.lookabroad.privateMsg.fragment

import android.net.Uri

fun String.appendQueryParams(map: Map<String, Any>): String {
    return Uri.parse(this).run {
        buildUpon()
            .apply {
                // Values pass through toString and are encoded; existing parameters stay, so a
                // repeated key appears twice.
                map.forEach {
                    appendQueryParameter(it.key, it.value.toString())
                }
            }
            .build()
            .toString()
    }
}
