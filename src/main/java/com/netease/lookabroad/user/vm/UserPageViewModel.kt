/*
 * Holds state for a user page: two lazily created data sources, the shown Profile in a LiveData,
 * and the user id. loadUserPage forwards page queries unchanged to the page info source.
 */
package com.netease.lookabroad.user.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.lookabroad.appcommon.profile.Profile
import com.netease.lookabroad.user.meta.UserPageInfo

class UserPageViewModel : BaseViewModel() {
	val userPageSource: PersonalPageInfoDataSource by lazy {
		PersonalPageInfoDataSource(viewModelScope)
	}
	val statusSource: ProfileBasicInfoDataSource by lazy {
		ProfileBasicInfoDataSource(viewModelScope)
	}
	val profileLiveData = MutableLiveData<Profile?>()
	var userId: Long = 0

	val profile: Profile?
		get() = profileLiveData.value
	val loadingFlag = MutableLiveData(true)
	private var refreshFlag = MutableLiveData<Boolean?>()
	fun loadUserPage(request: PersonalPageRequest): LiveData<StatusResult<PersonalPageRequest, UserPageInfo>> {
		return userPageSource.queryPersonPageInfo(request)
	}

	/**
	 * A null clears the profile. The first non-null profile is adopted, and later ones are merged
	 * into the existing instance via from. The value is then re-posted so observers see an
	 * in-place merge.
	 */
	fun setProfile(profile: Profile?) {
		if (profile == null) {
			profileLiveData.value = null
		} else if (profileLiveData.value == null) {
			profileLiveData.value = profile
		} else profileLiveData.value?.from(profile)
		profileLiveData.value = profileLiveData.value
	}

	fun setProfileByUserId(userId: String) {
		profileLiveData.value = Profile.fromUserId(userId)
	}
}
