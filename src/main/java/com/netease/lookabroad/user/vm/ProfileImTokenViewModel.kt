/*
 * Holds one lazily created IM token loader that is bound to viewModelScope, which ends when this
 * ViewModel is cleared. Every getImTokenLiveData call reuses that same loader.
 */
package com.netease.lookabroad.user.vm

import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.lookabroad.appcommon.profile.Profile

class ProfileImTokenViewModel : BaseViewModel() {

    private val imTokenLoader by lazy {
        ImTokenViewModel(viewModelScope)
    }

    fun getImTokenViewModel() = imTokenLoader

    fun getImTokenLiveData(profile: Profile) = getImTokenViewModel().fetchToken(profile)
}
