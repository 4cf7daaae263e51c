/*
 * Builds the file provider authority by appending ".fileprovider" to the running app's package
 * name.
 */
package com.netease.lookabroad.appcommon.provider

import com.netease.cloudmusic.common.AppContext

object AuthorityUtils {

    @JvmStatic
    fun getFileProviderAuthority(): String {
        return "${AppContext.getContext().packageName}.fileprovider"
    }
}
