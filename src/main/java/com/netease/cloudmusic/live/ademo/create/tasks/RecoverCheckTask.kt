/*
 * Asks the view model whether an earlier live can be recovered and records its id in the param.
 * The request result is observed once against the activity, with the TimeoutLoadingDialog base as
 * the observer. Either outcome lets the chain continue with code 0.
 */
package com.netease.cloudmusic.live.ademo.create.tasks

import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.observeOnce
import com.netease.cloudmusic.live.ademo.create.vm.CreateViewModel
import com.netease.cloudmusic.live.demo.loading.TimeoutLoadingDialog
import com.netease.lookabroad.appcommon.statistic.BiLog

class RecoverCheckTask constructor(vm: CreateViewModel) : LiveCreateTask(vm) {
    override fun run(activity: FragmentActivity, callback: ActionCallback, param: CreateParam) {
        vm.checkRecovery().observeOnce(activity,
                RecoverCheckCallback(param, callback, activity))
    }

    class RecoverCheckCallback constructor(
            private val param: CreateParam,
            private val callback: ActionCallback,
            activity: FragmentActivity
    ) : TimeoutLoadingDialog<Long, RecoveryInfo>(activity, false) {
        /**
         * super runs first, giving the base class its turn with the result before the chain
         * advances.
         */
        override fun onSuccess(result: StatusResult<Long, RecoveryInfo>?) {
            super.onSuccess(result)
            BiLog.logValues(
                    "process", "livecreate", "task", "RecoverCheckTask",
                    "msg", "onSuccess"
            )
            val data = result?.data
            // With no data or no liveId the id is 0; for example, a success carrying null data
            // still continues, with param.id set to 0.
            param.id = data?.liveId ?: 0
            callback.onResult(0, param)
        }

        override fun onError(result: StatusResult<Long, RecoveryInfo>?) {
            super.onError(result)
            BiLog.logValues(
                    "process", "livecreate", "task", "RecoverCheckTask", "msg",
                    "onFail code: ${result?.code}, msg: ${result?.message}"
            )
            // A failed recovery check does not stop the chain
            callback.onResult(0, param)
        }
    }
}
