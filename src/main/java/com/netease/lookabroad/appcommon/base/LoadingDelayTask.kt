/*
 * Shows a TipDialog while an observed resource is loading and closes it when the load succeeds or
 * fails. onLoading builds the dialog and either shows it at once or, when delayMillis is positive,
 * posts a runnable that shows it later. onSuccess and onError dismiss a showing dialog and remove
 * that pending runnable, so a result arriving before the delay ends keeps the dialog from ever
 * appearing. Cancelling the dialog passes the loading result's getData2 value to onResult, which
 * subclasses override.
 */
package com.netease.lookabroad.appcommon.base

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.lookabroad.appcommon.ui.TipDialog

/**
 * description :  显示加载dialog的任务，delayMillis大于0时延迟delayMillis后显示
 */
open class LoadingDelayTask<P : Any, R : Any>(
        private val context: Context,
        private val cancelable: Boolean = true,
        private val delayMillis: Long = 0L) : ResourceObserver<P,R>() {

    /**
     * The handler and the show runnable exist only when delayMillis > 0; with no delay both stay
     * null and the dialog is shown directly.
     */
    protected val handler: Handler? = if (delayMillis > 0) Handler() else null
    private val dismissTask: Runnable? = if (delayMillis > 0) Runnable { dialog?.show() } else null

    var dialog: TipDialog? = null
        private set

    override fun onSuccess(result: StatusResult<P, R>?) {
        super.onSuccess(result)
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        dismissTask?.let {
            handler?.removeCallbacks(it)
        }
    }

    override fun onError(result: StatusResult<P, R>?) {
        super.onError(result)
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
        dismissTask?.let {
            handler?.removeCallbacks(it)
        }
    }

    override fun onLoading(result: StatusResult<P, R>?) {
        super.onLoading(result)
        // Only the first loading callback builds the dialog, so its cancel listener keeps that
        // first call's result even if onLoading runs again.
        if (dialog == null) {
            dialog = TipDialog(context).apply {
                setCanceledOnTouchOutside(cancelable)
                setCancelable(cancelable)
                setOnCancelListener { onCancel(result, it) }
            }
        }
        if (delayMillis > 0) {
            dismissTask?.let {
                handler?.postDelayed(it, delayMillis)
            }
        } else {
            dialog?.show()
        }
    }

    private fun onCancel(result: StatusResult<P,R>?, dialog: DialogInterface) {
        onResult(result?.getData2())
    }

    open fun onResult(data: P?) {
    }
}
