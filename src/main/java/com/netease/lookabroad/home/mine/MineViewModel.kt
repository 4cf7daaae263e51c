/*
 * Holds the loaded user info and follows the language the server reports. Both data sources are
 * lazy, so nothing is requested or observed until repository or languageQuerySource is first read.
 * At that point an observer is attached forever to that source's mediator. Successful user loads
 * are pushed into userInfo, which the mine plugins observe, and their basic info is written to
 * Session2.
 */
package com.netease.lookabroad.home.mine

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.core.livedata.observeForever
import com.netease.lookabroad.appcommon.language.LanguageHelper
import com.netease.lookabroad.appcommon.language.LanguageItem
import com.netease.lookabroad.appcommon.language.LanguageMap
import com.netease.lookabroad.appcommon.language.LanguageQueryDataSource
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.home.mine.data.MineDataSource
import com.netease.lookabroad.user.meta.UserPageInfo

class MineViewModel : BaseViewModel() {

    companion object

    val userInfo = MutableLiveData<UserPageInfo>()

    /**
     * Each success overwrites userInfo, with null when the result or its data is null. Session2 is
     * updated only when basic info is present, so a load without it leaves the stored profile
     * unchanged.
     */
    val repository: MineDataSource by lazy {
        MineDataSource(viewModelScope).apply {
            mediator.observeForever(object : ResourceObserver<Map<String, String>, UserPageInfo>() {

                override fun onSuccess(result: StatusResult<Map<String, String>, UserPageInfo>?) {
                    super.onSuccess(result)

                    userInfo.value = result?.data as UserPageInfo?
                    val profile = (result?.data as UserPageInfo?)?.userBasicInfo
                    if (profile != null) {
                        Session2.updateProfile(profile)
                    }
                }

            })
        }
    }
    /**
     * Built on viewModelScope, so its coroutine work is cancelled when this view model is cleared.
     */
    val languageQuerySource: LanguageQueryDataSource by lazy {
        LanguageQueryDataSource(viewModelScope).apply {
            // Follow the language reported by the server when it is a supported one
            mediator.observeForever(false, false) { _: String, data: LanguageItem ->
                val currLang = LanguageHelper.getCurrentLanguage()
                // A server language that maps outside LanguageMap.getMap() is ignored. A matching one
                // is only applied when it differs from the current language.
                val newLang = LanguageMap.fromServer(data.language)
                if (LanguageMap.getMap()[newLang] == null) {
                    return@observeForever
                }
                if (currLang != newLang) {
                    LanguageHelper.setLanguage(newLang)
                    LanguageHelper.updateLanguage(newLang)
                    LanguageHelper.notifyLanguageRefresh()
                }
            }
        }
    }
}
