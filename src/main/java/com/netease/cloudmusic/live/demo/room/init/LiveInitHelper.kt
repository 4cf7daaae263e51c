/*
 * Runs the entry into a live room. start shows a loading dialog that the user cannot cancel, runs
 * a one-time process-wide init, and compares the entering user with the logged-in profile before
 * it settles the live type. The live type is either taken from EnterLive as it is or, when isCheck
 * is set, loaded as room detail through RoomDetailViewModel. The check paths and the profile error
 * handler end in callback.switchToRoom, which wraps doFinish in runUI. The enterLive field is set
 * by start and read by every later step.
 */
package com.netease.cloudmusic.live.demo.room.init

import android.util.Log
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.FragmentActivity
import com.netease.cloudmusic.common.list.change.StatusResult
import com.netease.cloudmusic.core.livedata.ResourceObserver
import com.netease.cloudmusic.live.demo.loading.LoadingDialog
import com.netease.cloudmusic.live.demo.room.container.meta.EnterLive
import com.netease.cloudmusic.live.demo.room.container.meta.EnterRequest
import com.netease.cloudmusic.live.demo.room.detail.RoomDetail
import com.netease.cloudmusic.live.demo.room.detail.RoomDetailViewModel
import com.netease.cloudmusic.utils.AppUtils
import com.netease.cloudmusic.utils.TraceLogger
import com.netease.live.im.session.runUI
import com.netease.lookabroad.appcommon.profile.Session2
import com.netease.lookabroad.appcommon.statistic.BiLog
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 直播页面初始化
 */
class LiveInitHelper(
    private val host: FragmentActivity,
    // 房间切换器
    private val roomInput: RoomSwitcher,
) {

    // 只执行一次
    companion object {
        /**
         * Kept in the companion, so one flag is shared by every helper in the process; after the
         * first doGlobalInit, later helpers skip global init.
         */
        private var globalInitDone = false
    }

    // 进房数据
    private lateinit var enterLive: EnterLive

    /**
     * start replaces it, and doFinish dismisses and clears it; while it is showing, start treats a
     * second request for the same room as a duplicate.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Hands the result to roomInput before closing the dialog, then ends the async trace begun in
     * start, using the same id.
     */
    private fun doFinish(liveType: Int, enterLive: EnterLive?) {
        roomInput.switchToRoom(liveType, enterLive)
        loadingDialog?.let {
            it.dismiss()
            loadingDialog = null
        }

        if (AppUtils.isDebuggable()) {
            TraceLogger.endAsyncTrace("LiveInit", 1000423)
        }
    }

    /**
     * Callers on other threads, such as the profile coroutine's exception handler, reach doFinish
     * only through runUI.
     */
    inner class SwitchCallback : RoomSwitcher {
        override fun switchToRoom(liveType: Int, enterLive: EnterLive?) {
            runUI {
                doFinish(liveType, enterLive)
            }
        }

    }

    /**
     * Shared by the error handler and the detail observer, so every result goes through the same
     * runUI path.
     */
    private val callback = SwitchCallback()

    /**
     * 全局异常处理
     */
    private val globalErrorHandler = LogExceptionHandler()
    /**
     * Holds the helper so a failure can reach callback; it is installed only on the profile
     * coroutine.
     */
    private val profileErrorHandler = ErrorReportingHandler(this)

    class LogExceptionHandler :
        AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.d("LiveInitHelper", "context=$context", exception)
        }
    }

    class ErrorReportingHandler(private val helper: LiveInitHelper) :
        AbstractCoroutineContextElement(CoroutineExceptionHandler),
        CoroutineExceptionHandler {

        /**
         * Reports failure as live type -2 with no EnterLive, which is separate from the -1 that
         * checkLiveType uses.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            Log.d("LiveInitHelper", "context=$context", exception)
            // 进房失败，置空切房，显示异常
            helper.callback.switchToRoom(-2, null)
        }
    }

    /**
     * 全局初始化
     */
    private fun doGlobalInit() {
        if (globalInitDone) {
            return
        }

        if (AppUtils.isDebuggable()) {
            TraceLogger.beginTrace("LiveInit.GlobalInit")
        }

        // Set before the launch, so a start that comes while the coroutine is still running also
        // skips global init.
        globalInitDone = true
        host.lifecycleScope.launch(Dispatchers.IO + globalErrorHandler) {

        }
        if (AppUtils.isDebuggable()) {
            TraceLogger.endTrace()
        }
    }

    private fun doProfileInit() {
        if (AppUtils.isDebuggable()) {
            TraceLogger.beginTrace("LiveInit.ProfileInit")
        }

        // For example, a profile userId of "42" and enterLive.userId 42L give "42" == "42", so no
        // coroutine is launched; a userId of 0 always takes the coroutine path.
        val enterUserId = enterLive.userId
        val current = Session2.currentProfile()
        // 和当前登录用户一样，无需加载用户信息
        if (current != null && enterUserId != 0L && current.userId == enterUserId.toString()) {
            if (AppUtils.isDebuggable()) {
                TraceLogger.endTrace()
            }
            checkLiveType()
        } else {
            host.lifecycleScope.launch(Dispatchers.IO + profileErrorHandler) {
                // checkLiveType goes back to Dispatchers.Main because it observes LiveData, and
                // LiveData.observe must be called on the main thread.
                launch(Dispatchers.Main) {
                    if (AppUtils.isDebuggable()) {
                        TraceLogger.endTrace()
                    }
                    checkLiveType()
                }
            }
        }

    }

    /**
     * 检查直播类型
     */
    private fun checkLiveType() {
        if (enterLive.isCheck) {
            if (AppUtils.isDebuggable()) {
                TraceLogger.beginAsyncTrace("LiveInit.checkLiveType", 1000423)
            }
            // The request carries only liveRoomNo2.
            val request = EnterRequest().apply {
                liveRoomNo = enterLive.liveRoomNo2
            }
            // The provider is scoped to host, so repeated starts reuse one RoomDetailViewModel.
            val viewModel = ViewModelProvider(host).get(RoomDetailViewModel::class.java)
            // The observer is bound to host's lifecycle, so results arrive only while the activity
            // is active.
            viewModel.detailRepository.load(request).observe(host,
                object : ResourceObserver<EnterRequest, RoomDetail>() {
                    override fun onError(result: StatusResult<EnterRequest, RoomDetail>?) {
                        super.onError(result)
                        if (AppUtils.isDebuggable()) {
                            TraceLogger.endAsyncTrace("LiveInit.checkLiveType", 1000423)
                        }
                        callback.switchToRoom(-1, null)
                    }

                    override fun onSuccess(result: StatusResult<EnterRequest, RoomDetail>?) {
                        if (AppUtils.isDebuggable()) {
                            TraceLogger.endAsyncTrace("LiveInit.checkLiveType", 1000423)
                        }
                        // A success that has no data is handled like an error, with type -1.
                        val detail = result?.data
                        if (detail == null) {
                            callback.switchToRoom(-1, null)
                            return
                        }
                        // The loaded type and detail are written back into enterLive, so the room
                        // receives them along with it.
                        enterLive.liveType = detail.liveType
                        enterLive.cachedDetail = detail
                        callback.switchToRoom(detail.liveType, enterLive)
                    }
                })
        } else {
            // With no check, the type already in EnterLive is used as it is.
            callback.switchToRoom(enterLive.liveType, enterLive)
        }
    }

    /**
     * 入口
     */
    fun start(enterLive: EnterLive) {
        var value = "pre_init_before"
        BiLog.logValues("action", "liveprocessor", "step", value, "source", enterLive.source)
        // this.enterLive is read only while the dialog is showing, and that state exists only
        // after an earlier start set the field.
        if (loadingDialog?.isShowing == true && this.enterLive.liveRoomNo2 == enterLive.liveRoomNo2) {
            return
        }
        this.enterLive = enterLive
        if (AppUtils.isDebuggable()) {
            TraceLogger.beginAsyncTrace("LiveInit", 1000423)
        }
        // A request for a different room closes the previous dialog before a new one opens.
        loadingDialog?.dismiss()
        loadingDialog = LoadingDialog(host).apply {
            // Neither back nor an outside touch closes it, so only doFinish does.
            this.setCancelable(false)
            this.setCanceledOnTouchOutside(false)
        }

        loadingDialog?.show()

        doGlobalInit()

        doProfileInit()

        // This is logged as soon as doProfileInit returns, which can be before the room switch
        // finishes, since the profile and detail loads are asynchronous.
        value = "pre_init_after"
        BiLog.logValues("action", "liveprocessor", "step", value, "source", enterLive.source)
    }
}
