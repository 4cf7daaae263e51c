/*
 * Reports a page-view start event on each resume and an end event on each pause through the
 * "statistic" service, with the end event carrying the seconds elapsed since the last start.
 * onCreate registers page observation under the page id and, when logTag is non-null, attaches
 * impression tracking. Every event's parameters are a flat key/value array: the base pairs first,
 * then any client IP pairs from BiLog's logger, then customParams. The class also keeps lifecycle
 * flags that subclasses can read, and makes isFinishing report true once onDestroy has begun.
 */
package com.netease.cloudmusic.common.framework2.base

import android.os.Bundle
import android.view.View
import androidx.annotation.CallSuper
import com.netease.cloudmusic.bilog.BIViewLogObserver
import com.netease.cloudmusic.bilog.BiLog
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.framework2.utils.PagingHelper
import com.netease.cloudmusic.datareport.provider.DataReportProvider
import com.netease.cloudmusic.debug.tracking.exposure.PageNameProvider
import com.netease.cloudmusic.impress.view.Impressable
import com.netease.cloudmusic.impress.view.ImpressViewWalker
import com.netease.cloudmusic.network.utils.NetworkGlobals
import com.netease.cloudmusic.report.impress.ImpressManager
import com.netease.cloudmusic.service.callback.Dispatcher

/**
 * 带页面浏览统计与曝光上报的 Activity 基类
 */
abstract class BaseActivity : BaseViewComponent(), PageNameProvider, Impressable, DataReportProvider {

    /**
     * Created on first use, which is the observePage call in onCreate.
     */
    protected val viewLogObserver: BIViewLogObserver by lazy { BIViewLogObserver() }
    /**
     * Set before super.onStop and cleared before super.onStart, so code running inside the super
     * calls already sees the new value.
     */
    protected var stopped = false
    /**
     * True from onSaveInstanceState until the next onResume.
     */
    protected var instanceStateSaved = false
    /**
     * Set at the start of onDestroy, so isFinishing returns true even while super.onDestroy runs.
     */
    private var destroyed = false
    /**
     * Stamped by reportViewStart and read by buildEndParams to compute the duration.
     */
    private var startTimeNanos = 0L

    /**
     * The default builds a new empty map on every read, so changes made to a returned map are not
     * kept; dataReportParams returns this value.
     */
    protected open val statisticParams: MutableMap<String, Any>?
        get() = mutableMapOf()

    /**
     * A non-null customPageId wins; otherwise the class's simple name is used.
     */
    open fun getPageId(): String = customPageId ?: defaultPageId

    protected open val defaultPageId: String
        get() {
            return javaClass.simpleName
        }

    /**
     * When null, onCreate skips the impression attach.
     */
    open val logTag: String? get() = PagingHelper.getAnnotationPath(this)

    @get:CallSuper
    override val dataReportParams: MutableMap<String, Any>? get() = statisticParams

    /**
     * If no "statistic" service exists or it is not a Dispatcher, the safe cast yields null and
     * nothing is sent.
     */
    protected open fun reportViewEnd() {
        (ServiceLocator2.getServiceByName("statistic") as? Dispatcher)?.dispatch(
            "view",
            *buildEndParams()
        )
    }

    protected open fun reportViewStart() {
        // The stamp is taken before dispatch so the end event's duration covers the whole visible
        // span.
        startTimeNanos = System.nanoTime()
        (ServiceLocator2.getServiceByName("statistic") as? Dispatcher)?.dispatch(
            "view",
            *buildStartParams()
        )
        // Each resume overwrites the global network tag with this activity's simple name.
        NetworkGlobals.currentNetworkTag = javaClass.simpleName
    }

    protected open val customParams: Array<Any?>? get() = null

    /**
     * Example: base [id,P,type,start] with custom ["k",1] gives [id,P,type,start,k,1]; a null or
     * empty custom array returns the input unchanged.
     */
    private fun appendCustomParams(params: Array<Any?>): Array<Any?> {
        val custom = customParams
        return if (custom.isNullOrEmpty()) params else arrayOf(*params, *custom)
    }

    /**
     * Each non-empty IP is appended as a key/value pair, v4 before v6; with no logger the input is
     * returned as is.
     */
    private fun appendClientIp(params: Array<Any?>): Array<Any?> {
        var result = params
        BiLog.logger?.let {
            val ipv4 = it.extras["v4clientip"]
            val ipv6 = it.extras["v6clientip"]
            if (!ipv4.isNullOrEmpty()) {
                result = arrayOf(*result, "v4clientip", ipv4)
            }
            if (!ipv6.isNullOrEmpty()) {
                result = arrayOf(*result, "v6clientip", ipv6)
            }
        }
        return result
    }

    /**
     * Duration uses integer division, so 2_500_000_000 ns becomes 2 seconds.
     */
    private fun buildEndParams(): Array<Any?> {
        return appendCustomParams(
            appendClientIp(
                arrayOf(
                    "id",
                    getPageId(),
                    "type",
                    "end",
                    "time",
                    (System.nanoTime() - startTimeNanos) / 1_000_000_000
                )
            )
        )
    }

    private fun buildStartParams(): Array<Any?> {
        return appendCustomParams(
            appendClientIp(
                arrayOf(
                    "id",
                    getPageId(),
                    "type",
                    "start"
                )
            )
        )
    }

    /**
     * Sets extraPairs whether or not isAppend is true; overrides must call super.
     */
    @CallSuper
    protected open fun applyBiParams(bi: BiLog, isAppend: Boolean){
        bi.extraPairs = customParams
    }

    override fun isFinishing(): Boolean {
        return super.isFinishing() || destroyed
    }

    override fun getKey(): String = getPageId()

    override fun useViewWalkerReport() = false

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The callback forwards every observed event to applyBiParams.
        viewLogObserver.observePage(this, getPageId()) { bi, isAppend ->
            applyBiParams(bi, isAppend)
        }
        val logTag = logTag

        if (logTag != null) {
            // This activity is passed both as the context and as the Impressable target.
            ImpressManager.getInstance().obtain(this, logTag).attach(this, this)
        }
    }

    override fun onDestroy() {
        destroyed = true
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Each pause sends an end event, pairing with the start event sent by the preceding
        // resume.
        reportViewEnd()
    }

    override fun onResume() {
        super.onResume()
        reportViewStart()
        instanceStateSaved = false
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        instanceStateSaved = true
    }

    override fun onStart() {
        stopped = false
        super.onStart()
    }

    override fun onStop() {
        stopped = true
        super.onStop()
    }

    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        // execute returns false here, so the walk happens only in subclasses that override it; it
        // starts from the content root after the new layout is in place.
        if (execute()) { // 如果uvlog使用了viewWalker，那么当布局id发生变化时，重新进行walk
            ImpressViewWalker().startWalk(findViewById<View>(android.R.id.content))
        }
    }

    protected open val customPageId: String? get() = null
    override fun execute(): Boolean = false
}
