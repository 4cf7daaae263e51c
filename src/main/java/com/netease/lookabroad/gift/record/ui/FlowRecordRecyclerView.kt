/*
 * Sets up a vertical list of gift income records that pages through FlowRecordViewModel. The first
 * page is built from the current time. Each fetch asks the view model for incoming live-gift flow
 * records for its liveId. Results come back through the view model's adapter live data.
 */
package com.netease.lookabroad.gift.record.ui

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPage
import com.netease.cloudmusic.common.ktxmvvm.paging.ApiPageResult
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.KtxRecycleView
import com.netease.cloudmusic.common.ktxmvvm.ui.ktxrecycleview.LoadListLiveData
import com.netease.lookabroad.appcommon.meta.FlowBizType
import com.netease.lookabroad.appcommon.meta.FlowDirection
import com.netease.lookabroad.gift.record.viewmodel.FlowRecordViewModel

class FlowRecordRecyclerView @JvmOverloads constructor(context: Context, attrs : AttributeSet? = null , defStyle : Int = 0x0) : KtxRecycleView<FlowRecordViewModel>(context, attrs, defStyle) {

    override var mLoadImmediateWhenStarted: Boolean = true

    override fun getLoadListLiveData(): LoadListLiveData = vm.adapter

    override fun initViews() {
        layoutManager = LinearLayoutManager(context)
        adapter = FlowRecordAdapter(this)
    }

    override fun createInitialPage(): ApiPage {
        // The timestamp is read on each call, so every initial page carries the time it was
        // created, not a fixed value.
        return ApiPage(20, System.currentTimeMillis().toString(), true)
    }

    override suspend fun fetchPageSuspend() {
        // Direction and business type are fixed, so only live-gift income is requested; liveId is
        // read from the view model on every fetch.
        vm.loadFlowRecords(FlowDirection.INCOME.direction,  FlowBizType.PRESENT_GIFT_LIVE_ID.bizType, vm.liveId, nextParam)
    }

    override fun onDataLoaded(data: ApiPageResult<Any>, isFirstLoad: Boolean) {
        super.onDataLoaded(data, isFirstLoad)
        // The loading flag is cleared only when the first page has records; an empty or null first
        // page leaves vm.loading as it was.
        if (isFirstLoad) {
            if (!data.records.isNullOrEmpty()) {
                vm.loading.set(false)
            }
        }
    }
}
