/*
 * Exposes gift panel loading to callers of the GiftViewModel interface by forwarding panel queries
 * and panel observation to a GiftPanelRepo that runs on this view model's coroutine scope.
 */
package com.netease.lookabroad.gift.send.vm

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.lookabroad.gift.panel.repo.GiftPanelRepo
import com.netease.play.gift.GiftViewModel
import com.netease.play.gift.meta.PackInfoJson
import com.netease.play.gift.meta.PanelRequest
import com.netease.play.gift.meta.PanelResult

class GiftPanelViewModel : BaseViewModel(), GiftViewModel {

    /**
     * Built on first use and tied to viewModelScope, so its work is cancelled when the view model
     * is cleared.
     */
    private val repo by lazy {
        GiftPanelRepo(viewModelScope)
    }

    override fun queryPacks(request: PanelRequest): LiveData<StatusResult<PanelRequest, List<PackInfoJson>>> {
        return MutableLiveData()
    }

    /**
     * observeForever has no lifecycle owner, so the observer keeps getting panel results until
     * something removes it.
     */
    override fun observePanel(observer: Observer<StatusResult<PanelRequest, PanelResult>>) {
        repo.observeForever(observer)
    }

    override fun queryPanel(request: PanelRequest): LiveData<StatusResult<PanelRequest, PanelResult>> {
        return repo.loadPanel(request)
    }

    override fun unobservePacks(observer: Observer<StatusResult<PanelRequest, List<PackInfoJson>>>) {

    }
}
