/*
 * Holds the live id, a loading flag and the list's live data adapter for the record panel. It
 * feeds repository results into that adapter.
 */
package com.netease.lookabroad.gift.record.viewmodel

import androidx.databinding.ObservableBoolean
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.LoadListLiveData
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.observeListSource
import com.netease.lookabroad.gift.record.repo.FlowRecordRepo

class FlowRecordViewModel : BaseViewModel() {

    /**
     * Set by the panel view holder from the dialog's arguments.
     */
    var liveId: Long = 0L

    val loading = ObservableBoolean(true)

    /**
     * Uses viewModelScope, so requests are cancelled when this view model is cleared.
     */
    private val repo by lazy { FlowRecordRepo(viewModelScope) }

    val adapter by lazy { LoadListLiveData() }

    fun loadFlowRecords(flowDirection: String, flowBizType:String, liveId: Long, page: ApiPage) {
        // Each call hands a fresh repository source to the adapter to observe.
        adapter.observeListSource(repo.getFlowRecords(flowDirection, flowBizType, liveId, page))
    }
}
