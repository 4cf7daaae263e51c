/*
 * Sends the user's chosen language to the server by updating the profile's basic info, and reports
 * status as LiveData through LiveDataLoader. The Retrofit service is created lazily on first use.
 */
package com.netease.lookabroad.appcommon.language

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.exception.CMNetworkIOException
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.Session2
import kotlinx.coroutines.CoroutineScope

class LanguageModifyDataSource(scope: CoroutineScope) : LiveDataLoader<String, Any>(scope) {
    private val serviceLazy by lazy {
        ServiceFactory.instance.retrofit.create(ProfileApi::class.java)
    }

    fun modify(languageRequest: String): LiveData<StatusResult<String, Any>> {
        // Inside the block, this is the requested language; without a current profile it returns
        // an error result and skips the server call.
        return load(languageRequest, "") {
            val userInfo = Session2.currentProfile() ?: return@load ApiResult.error(
                CMNetworkIOException(
                    Throwable(
                    )
                )
            )
            // The profile is copied from the session and sent with its language replaced.
            val request = Profile().from(userInfo)
            request.language = this
            serviceLazy.updateBasicInfo(request.toMap())
        }
    }
}
