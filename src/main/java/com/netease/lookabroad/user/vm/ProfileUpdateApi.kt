/*
 * Retrofit GET endpoint that sends profile fields as query parameters and answers with a Boolean
 * ApiResult.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import retrofit2.http.GET
import retrofit2.http.QueryMap

interface ProfileUpdateApi {
	@GET("mimo/user/basic/info/update")
	suspend fun updateBasicInfo(
		@QueryMap params: Map<String, @JvmSuppressWildcards Any>
	): ApiResult<Boolean>
}
