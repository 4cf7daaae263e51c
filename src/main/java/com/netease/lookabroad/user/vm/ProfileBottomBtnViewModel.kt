/*
 * Holds a view model that owns two loader-backed data sources and turns their results into toasts.
 * Both lazy sources are forced in init, where observers are attached, so the toasts work before
 * any request is made.
 */
package com.netease.lookabroad.user.vm

import androidx.lifecycle.viewModelScope
import com.netease.cloudmusic.common.fragment.viewmodel.BaseViewModel
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.lookabroad.appcommon.image.ToastHelper
import com.netease.lookabroad.user.AccountStrings

/**
 * Shows a toast for the outcome of block-list and report requests; results are observed for
 * the view model's whole life.
 */
class ProfileBottomBtnViewModel: BaseViewModel() {

    private val reportSource: ReportUserDataSource by lazy { ReportUserDataSource(viewModelScope) }

    private val blockListSource: BlockListDataSource by lazy {
        BlockListDataSource(viewModelScope)
    }

    private fun showBlockListResult(data: StatusResult<String, Boolean?>) {
        // The explicit comparison with true covers a null result: null or false shows nothing.
        if (data.isSuccess && true == data.data) {
            ToastHelper.showSuccess(AccountStrings.operation_success)
        }
        // Checked separately from success, so an error shows its server message as a toast.
        if (data.isError) {
            ToastHelper.showError(data.message)
        }
    }

    private fun showReportResult(data: StatusResult<ReportUserRequest, Boolean>) {
        if (data.isSuccess && true == data.data) {
            ToastHelper.showSuccess(AccountStrings.operation_success)
        }
        if (data.isError) {
            ToastHelper.showError(data.message)
        }
    }

    init {
        // These observers are never removed here, so they last as long as the data sources do.
        blockListSource.observeForever3 {
            showBlockListResult(it)
        }
        reportSource.observeForever3 {
            showReportResult(it)
        }
    }

    /**
     * Returns whatever reportUser on the source returns, and the result also reaches the observer
     * above.
     */
    fun reportUser(request: ReportUserRequest) = reportSource.reportUser(request)
}
