/*
 * Holds the language query and modify data sources. Each is created on first access and bound to
 * this ViewModel's coroutine scope, so their work is cancelled when the ViewModel is cleared.
 */
package com.netease.lookabroad.settings.impl

import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.lookabroad.appcommon.language.LanguageModifyDataSource
import com.netease.lookabroad.appcommon.language.LanguageQueryDataSource

class SettingsViewModel: BaseViewModel() {
    private val languageQuerySource by lazy {
        LanguageQueryDataSource(viewModelScope)
    }

    val languageModifySource by lazy {
        LanguageModifyDataSource(viewModelScope)
    }
}
