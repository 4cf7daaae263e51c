/*
 * Identifies a resource by ID and version; invalid() rejects either being null or blank.
 */
package com.netease.cloudmusic.core.mp

data class ResInfo(
    var resID: String? = null,
    var resVersion: String? = null
) {

    fun invalid(): Boolean {
        return resID.isNullOrBlank() || resVersion.isNullOrBlank()
    }
}
