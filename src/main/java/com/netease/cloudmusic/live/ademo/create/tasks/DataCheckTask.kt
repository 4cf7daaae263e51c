/*
 * Validates the live-creation input before later steps run: network, a chosen cover key, a title
 * and the protocol checkbox are checked in that order. The first failing check reports -1 to the
 * callback, shows a toast and logs a reason, then returns; only when all four pass is 0 reported.
 * Cover and title are copied into the shared CreateParam as they pass, so later tasks read them
 * from there.
 */
package com.netease.cloudmusic.live.ademo.create.tasks

import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel
import com.netease.cloudmusic.live.startlive.StartLiveRes
import com.netease.cloudmusic.utils.NetworkUtils
import com.netease.cloudmusic.utils.ToastUtils
import com.netease.lookabroad.appcommon.statistic.BiLog

class DataCheckTask constructor(vm: CreateViewModel) : LiveCreateTask(vm) {
    override fun run(activity: FragmentActivity, callback: ActionCallback, param: CreateParam) {
        if (!NetworkUtils.isNetworkConnected()) {
            callback.onResult(-1, param)
            ToastUtils.showToastRes(StartLiveRes.networkUnavailable)
            BiLog.logValues(
                "process", "livecreate", "task", "DataCheckTask",
                "error", "network not available"
            )
            return
        }
        val coverItem = vm.chooseCoverLiveData.value
        val cover = coverItem?.coverNosKey
        // A missing cover item and a null or empty key both fail here.
        if (cover.isNullOrEmpty()) {
            callback.onResult(-1, param)
            ToastUtils.showToastRes(StartLiveRes.coverEmpty)
            BiLog.logValues("process", "livecreate", "task", "DataCheckTask", "error", "cover empty")
            return
        }
        param.cover = cover
        // A non-zero result is the message to show for an invalid title
        val titleValidResult = TitleValidator.validateTitle(vm.selectedTitleLiveData.value)
        if (titleValidResult != 0) {
            callback.onResult(-1, param)
            ToastUtils.showToastRes(titleValidResult)
            BiLog.logValues(
                "process",
                "livecreate",
                "task",
                "DataCheckTask",
                "error",
                "title not valid, $titleValidResult"
            )
            return
        }
        // A null title becomes an empty string in the param.
        param.title = vm.selectedTitleLiveData.value ?: ""
        // Only an explicit true passes; a null value from an unset LiveData counts as unchecked.
        if (vm.protocolCheckedLiveData.value != true) {
            callback.onResult(-1, param)
            ToastUtils.showToastRes(StartLiveRes.privilegeNotSet)
            BiLog.logValues("process", "livecreate", "task", "DataCheckTask", "error", "privilege not set")
            return
        }
        callback.onResult(0, param)
    }
}
