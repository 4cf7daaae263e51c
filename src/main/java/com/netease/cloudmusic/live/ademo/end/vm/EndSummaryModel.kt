/*
 * Keeps one EndSummarySource per model. load hands each request to it, and switchRequest swaps in
 * a fresh LiveData for that request. The results surface on the source's mediator, which
 * requestState exposes to the page.
 */
package com.netease.cloudmusic.live.ademo.end.vm

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.datasource.LiveDataSource
import com.netease.cloudmusic.core.datasource.simpleLiveData
import com.netease.cloudmusic.live.ademo.end.meta.AnchorEndResult
import com.netease.cloudmusic.live.demo.end.meta.EndRequest
import com.netease.lookabroad.appcommon.httpconfig.ServiceFactory
import kotlinx.coroutines.CoroutineScope

/**
 * The anchor end page's view model: loads the summary of the live an [EndRequest] names; the page
 * binds [endResultSource] and shows a loading dialog from [requestState].
 */
class EndSummaryModel : ViewModel() {

    companion object {
        /**
         * Scoped to the activity through ViewModelProvider, so all fragments of one activity share
         * a single instance and its loaded result.
         */
        @JvmStatic
        fun get(activity: FragmentActivity): EndSummaryModel =
            ViewModelProvider(activity).get(EndSummaryModel::class.java)
    }

    val endResultSource = EndSummarySource(viewModelScope)

    val requestState: LiveData<StatusResult<EndRequest, AnchorEndResult>>
        get() = endResultSource.mediator

    fun load(request: EndRequest) {
        endResultSource.load(request)
    }

    class EndSummarySource(scope: CoroutineScope) :
        LiveDataSource<StatusResult<EndRequest, AnchorEndResult>>(scope) {

        /**
         * Built on first use from the shared retrofit instance, so constructing the model makes no
         * service.
         */
        private val api by lazy { ServiceFactory.instance.retrofit.create(EndSummaryApi::class.java) }

        fun load(request: EndRequest) {
            switchRequest {
                simpleLiveData(request) {
                    // The api call runs through loadDataConvert, which turns its ApiResult into
                    // the StatusResult this source publishes for the request.
                    loadDataConvert(request) { api.getSummary(liveId) }
                }
            }
        }
    }
}
