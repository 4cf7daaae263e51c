/*
 * Shows a LoadingDialog while a request is loading, either at once or only after timeoutMillis,
 * and closes it when the request succeeds or fails. onLoading creates the dialog once, then shows
 * it or posts a delayed show on timeoutHandler. onSuccess and onError dismiss a showing dialog and
 * remove any pending show, so a request that finishes within the delay never shows one: with
 * timeoutMillis 500 and success after 300 ms, no dialog appears.
 */
package com.netease.cloudmusic.live.demo.loading

import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver

/**
 * loading超时指定时间后显示弹窗，默认无超时，立即显示弹窗
 * 请求结束后会直接关闭弹框，不再等待超时时间
 */
open class TimeoutLoadingDialog<P : Any, R : Any>(
    private val context: Context,
    private val cancelable: Boolean = true, // 在加载框上是否可以取消
    private val cancelOnTouchOutside: Boolean = true,
    private val timeoutMillis: Long = 0 //默认无超时，立即显示弹窗
) : ResourceObserver<P, R>(cancelOnTouchOutside) {
    var dialog: LoadingDialog? = null
        private set
    /**
     * Handler() uses the looper of the thread that builds this object, so the delayed show runs
     * there; with no timeout, neither handler nor runnable exists.
     */
    protected val timeoutHandler: Handler? = if (timeoutMillis > 0) Handler() else null
    private val timeoutRunnable = if (timeoutMillis > 0) Runnable {
        onTimeout()
    } else null

    private fun onTimeout() {
        dialog?.show()
    }

    override fun onError(result: StatusResult<P, R>?) {
        super.onError(result)
        dialog?.apply {
            if (isShowing) {
                dismiss()
                // The dialog is dropped only when it was showing; one still waiting for its
                // timeout is kept and reused by the next onLoading, together with the cancel
                // listener bound to its first result.
                dialog = null
            }
        }
        timeoutRunnable?.let {
            timeoutHandler?.removeCallbacks(it)
        }
    }

    override fun onLoading(result: StatusResult<P, R>?) {
        super.onLoading(result)
        if (dialog == null) {
            dialog = LoadingDialog(context).apply {
                setCanceledOnTouchOutside(cancelOnTouchOutside)
                setCancelable(cancelable)
                setOnCancelListener {
                    onDialogCancel(result, it)
                }
            }
        }
        if (timeoutMillis > 0) {
            timeoutRunnable?.let {
                timeoutHandler?.postDelayed(it, timeoutMillis)
            }
        } else {
            dialog?.show()
        }
    }

    override fun onSuccess(result: StatusResult<P, R>?) {
        super.onSuccess(result)
        dialog?.apply {
            if (isShowing) {
                dismiss()
                dialog = null
            }
        }
        timeoutRunnable?.let {
            timeoutHandler?.removeCallbacks(it)
        }
    }

    private fun onDialogCancel(
        result: StatusResult<P, R>?,
        it: DialogInterface
    ) {
        // Cancelling the dialog hands result?.getData2() to onSuccess, or null when result is
        // null.
        onSuccess(result?.getData2())
    }

    open fun onSuccess(data: P?) {
    }

}
