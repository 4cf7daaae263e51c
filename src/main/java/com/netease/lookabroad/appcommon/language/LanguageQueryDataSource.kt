/*
 * Loads the current user's language from the profile basic-info endpoint and exposes it as
 * LiveData through the LiveDataLoader base. queryLanguage passes the current user id to load,
 * reduces a successful response to a LanguageItem, and passes a failed response on without data.
 */
package com.netease.lookabroad.appcommon.language

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import com.netease.lookabroad.appcommon.profile.Session2
import kotlinx.coroutines.CoroutineScope

class LanguageQueryDataSource(
    scope: CoroutineScope,
) : LiveDataLoader<String, LanguageItem>(scope) {

    /**
     * The Retrofit service is created on first use, not when the data source is constructed.
     */
    private val service by lazy {
        ServiceFactory.instance.retrofit.create(ProfileApi::class.java)
    }

    fun queryLanguage(): LiveData<StatusResult<String, LanguageItem>> {
        return load(Session2.currentUserId(), "") {
            val result = service.getBasicInfo(emptyMap())
            if (result.isSuccess) {
                // A missing profile or missing language still counts as success and gives an item
                // holding an empty string.
                ApiResult.success(LanguageItem(result.data?.language ?: ""))
            } else {
                ApiResult.copyWithoutData(result)
            }
        }
    }

}
