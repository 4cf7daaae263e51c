package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.network.retrofit.ApiResult
import j.a0.f_2
import j.a0.u

interface ProfileUpdateApi {
	/**
	 * Parameters are sent as query values taken from the profile's sparse map.
	 */
	@f_2("mimo/user/basic/info/update")
	suspend fun updateBasicInfo(
		@u params: Map<String, Any>
	): ApiResult<Boolean>
}
