package com.netease.lookabroad.appcommon.version

import com.netease.cloudmusic.common.AppContext
import com.netease.cloudmusic.utils.NeteaseMusicUtils
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class NewVersionConfig(
    val needPopUp: Boolean = false,
    val forceUpdate: Boolean = false,

    val appver: String = "",
    val appcode: Int = 0,
    val updateInfo: UpdateInfo = UpdateInfo()
) : Serializable {
    // True when a version name is set and its code is newer than the installed app's.
    fun isUpdateAvailable(): Boolean {
        return appver.isNotEmpty() && appcode > NeteaseMusicUtils.getVersionCode(AppContext.getApplication())
    }
}
