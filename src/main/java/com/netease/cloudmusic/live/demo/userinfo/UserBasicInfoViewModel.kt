/*
 * Keeps the user's basic profile for a screen. On first use, the data source is created in
 * viewModelScope and its mediator is observed forever, so every loaded profile is stored in
 * profile. profileLiveData starts a new query on each read.
 */
package com.netease.cloudmusic.live.demo.userinfo

import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.lookabroad.appcommon.profile.Profile

class UserBasicInfoViewModel : BaseViewModel() {
    private val dataSource: UserBasicInfoDataSource by lazy {
        UserBasicInfoDataSource(viewModelScope).apply {
            mediator.observeForever(object : ResourceObserver<Any, Profile>() {
                override fun onData(param: Any, data: Profile) {
                    profile = data
                }
            })
        }
    }

    /**
     * Null until a load delivers data.
     */
    var profile: Profile? = null

    val profileLiveData : LiveData<StatusResult<Any, Profile>>
    get() = dataSource.queryUserBasicInfo()
}
