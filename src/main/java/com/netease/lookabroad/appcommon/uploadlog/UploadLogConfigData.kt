/*
 * Parsed upload-log config: the user ids allowed to upload and the module names to upload.
 */
package com.netease.lookabroad.appcommon.uploadlog

import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.common.framework.AbsModel

data class UploadLogConfigData(
        val userList: List<String>? = null,
        val uploadModule: List<String>? = null) : AbsModel(), INoProguard {
    companion object {
        const val UPLOAD_LOG_MODULE_NIM = ""
    }
}
