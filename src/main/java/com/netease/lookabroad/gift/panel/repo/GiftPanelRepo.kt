/*
 * Serves gift panel loads to observers as LiveData, passing each request to a GiftPanelDataSource
 * that runs in this repo's coroutine scope.
 */
package com.netease.lookabroad.gift.panel.repo

import androidx.lifecycle.LiveData
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.common.paging.source.LoadOnceLiveData
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.play.gift.meta.PanelRequest
import com.netease.play.gift.meta.PanelResult
import kotlinx.coroutines.CoroutineScope

internal class GiftPanelRepo(scope: CoroutineScope) : LoadOnceLiveData<StatusResult<PanelRequest, PanelResult>>(scope) {

    private val dataSource: GiftPanelDataSource by lazy {
        GiftPanelDataSource(scope)
    }

    fun loadPanel(request: PanelRequest): LiveData<StatusResult<PanelRequest, PanelResult>> {
        return loadOnce {
            // simpleLiveData passes request in as it and wraps the suspend load so its
            // StatusResult can be observed.
            simpleLiveData(request) {
                dataSource.loadPanel(it)
            }
        }
    }
}
