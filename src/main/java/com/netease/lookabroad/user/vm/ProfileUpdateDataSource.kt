/*
 * Loader that runs each profile save as two requests: a nickname check, then the basic info
 * update. Both Retrofit clients are created lazily from the shared network service on first use.
 */
package com.netease.lookabroad.user.vm

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.livedata.LiveDataFactory
import com.netease.cloudmusic.livedata.LiveDataLoader
import com.netease.cloudmusic.network.INetworkService
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.appcommon.profile.toSparseMap
import kotlinx.coroutines.CoroutineScope

class ProfileUpdateDataSource(private val dataScope: CoroutineScope) :
	LiveDataLoader<Profile, Boolean>(dataScope) {

	private val nicknameApi: NicknameCheckApi by lazy {
		ServiceLocator.get(INetworkService::class.java)
			.apiRetrofit
			.create(NicknameCheckApi::class.java)
	}

	private val basicInfoApi: ProfileUpdateApi by lazy {
		ServiceLocator.get(INetworkService::class.java)
			.apiRetrofit
			.create(ProfileUpdateApi::class.java)
	}

	fun updateProfile(profile: Profile): LiveData<StatusResult<Profile, Boolean>> {
		// Each call builds a new LiveData with simpleLiveData2 in dataScope and hands it to
		// switchSource. The request body uses the captured profile, while the LiveData's own
		// parameter only goes to loadDataDirect.
		return switchSource {
			LiveDataFactory.simpleLiveData2(profile, dataScope) {
				loadDataDirect(it) { updateProfileRequest(profile) }
			}
		}
	}

	// The nickname is checked first; a failed check ends the update with data set to false.
	private suspend fun updateProfileRequest(profile: Profile): ApiResult<Boolean> {
		val nicknameCheck = nicknameApi.checkNickname(profile.nickname)
		if (!nicknameCheck.isSuccess) {
			return ApiResult.copyWithoutData<Boolean>(nicknameCheck).apply { data = false }
		}
		// The profile is flattened with toSparseMap into the query map sent to the update
		// endpoint.
		val params = profile.toSparseMap()
		return basicInfoApi.updateBasicInfo(params)
	}
}
