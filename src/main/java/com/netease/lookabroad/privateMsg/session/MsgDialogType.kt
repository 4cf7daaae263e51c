/*
 * Describes a session's dialog with a jump link whose label is stored as JSON keyed by language.
 */
package com.netease.lookabroad.privateMsg.session

import androidx.annotation.Keep
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.language.LanguageMap
import org.json.JSONObject

@Keep
data class MsgDialogType(
    val id: Long = 0,
    val userId: Long = 0,
    val jumpUrl: String? = null,
    val jumpText: String? = null,
    val createTime: String? = null,
    val updateTime: String? = null,
) {

    fun jumpTextLocal(): String {
        return try {
            // A null jumpText or unparsable JSON falls into the catch and yields an empty string,
            // as does a missing language key.
            val jo = JSONObject(jumpText!!)
            jo.optString(LanguageMap.toFront(LanguageHelper.getCurrentLanguage()), "")
        } catch (e: Exception) {
            ""
        }
    }
}
