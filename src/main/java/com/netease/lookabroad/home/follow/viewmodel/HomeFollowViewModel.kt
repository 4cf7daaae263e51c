/*
 * Holds the one LoadListLiveData that the list view observes and points it at the page source from
 * either the follow repo or the recommendation repo. Both repos are created lazily on
 * viewModelScope, so their requests end with this view model.
 */
package com.netease.lookabroad.home.follow.viewmodel

import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.LoadListLiveData
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.observeListSource
import com.netease.lookabroad.home.follow.datasource.HomeFollowRcmdRepo
import com.netease.lookabroad.home.follow.datasource.HomeFollowRepo

class HomeFollowViewModel : BaseViewModel() {
    val loadListLiveData by lazy { LoadListLiveData() }

    private val followRepo by lazy { HomeFollowRepo(viewModelScope) }

    private val rcmdRepo by lazy { HomeFollowRcmdRepo(viewModelScope) }

    fun loadFollowList(streamType: Int,  page: ApiPage) {
        loadListLiveData.observeListSource(followRepo.getFollowList(streamType, page))
    }

    fun loadRcmdList(streamType: Int,  page: ApiPage) {
        loadListLiveData.observeListSource(rcmdRepo.getRcmdList(streamType, page))
    }

    /**
     * Sets the shared list state back to loading without starting a request.
     */
    fun resetLoadState() {
        loadListLiveData.value = DataSource.loading()
    }
}
