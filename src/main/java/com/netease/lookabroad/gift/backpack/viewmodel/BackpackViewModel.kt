/*
 * Keeps one MediatorLiveData for the backpack panel; each loadPanel call attaches a new repository
 * LiveData running in viewModelScope and copies its emissions into the mediator.
 */
package com.netease.lookabroad.gift.backpack.viewmodel

import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.lookabroad.gift.backpack.data.BackpackRepo
import com.netease.play.gift.meta.PackItem

class BackpackViewModel : BaseViewModel() {
    private val repoLazy = lazy { BackpackRepo(viewModelScope) }

    private fun getRepo() = repoLazy.value

    private val liveDataLazy =
        lazy { MediatorLiveData<DataSource<java.util.ArrayList<PackItem>>>() }

    fun getPanelData() = liveDataLazy.value

    fun loadPanel(liveType: Int, liveId: Long) {
        with(getPanelData()) {
            addSource(
                getRepo().loadBackpackPanel(liveType, liveId)
            ) {
                // Forwards each DataSource state unchanged to observers of getPanelData.
                value = it
            }
        }
    }
}
