/*
 * Loads room popup info for a user and an anchor, then derives the anchor number, user id, manager
 * flag and basic profile from it. Requests start in loadRoomInfo, and results reach popupInfo
 * through the model's mediator, observed from construction. Only successful results are stored, so
 * a failed request keeps the previous info.
 */
package com.netease.cloudmusic.live.demo.user.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.lookabroad.appcommon.profile.Profile

class UserProfileViewModel : BaseViewModel() {

    private val lazyModel = lazy {
        ProfileFragmentInfoGet(viewModelScope)
    }

    val popupModel get() = lazyModel.value

    val popupInfo = MutableLiveData<RoomPopupInfo>()

    init {
        popupModel.mediator.observeForever {
            onPopupResult(it)
        }
    }

    private fun onPopupResult(result: StatusResult<Profile, RoomPopupInfo>) {
        if (result.isSuccess) {
            popupInfo.value = result.data
        }
    }

    val anchorNo: Long? get() = popupInfo.value?.userBasicInfo?.anchorNo

    val userId: String? get() = popupInfo.value?.userBasicInfo?.userId

    /**
     * False until some popup info has loaded.
     */
    val isManager get() = popupInfo.value?.run { manager } ?: false

    fun loadRoomInfo(currentUser: Profile, anchorId: String): LiveData<StatusResult<Profile, RoomPopupInfo>> {
        return popupModel.loadRemote(currentUser, anchorId)
    }

    val userProfile = popupInfo.map { it.userBasicInfo }
}
