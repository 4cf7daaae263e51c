package com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview

import androidx.lifecycle.MediatorLiveData
import com.netease.cloudmusic.common.fragment.DataSource
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult

/**
 * The page results of a KtxRecycleView's list: a view model forwards each page request's result
 * here (observeListSource) and the list observes it.
 */
open class LoadListLiveData : MediatorLiveData<DataSource<ApiPageResult<Any>>>()
