/*
 * Builds one analytics event as a fastjson object and hands it to the shared BiSessionInfo logger
 * set through init. doBILog first takes _mspm2 from the view if one is given, then runs selfBlock
 * so the caller can adjust fields. It then writes base params, extras, extraPairs, resources and
 * finally jsonBlock, so later writers overwrite earlier keys. logger, debug and defaultHost live
 * in the companion and are shared by every instance.
 */
package com.netease.cloudmusic.bilog

import android.util.Log
import android.view.View
import com.alibaba.fastjson.JSONObject

@Suppress("LocalVariableName")
open class BiLog(
    val action: String,
    private val realtime: Boolean = false
) {
    /**
     * Stays unset until assigned; putMspm checks isInitialized before reading these.
     */
    lateinit var _mspm: String
    lateinit var _mspm2: String
    private var resources: List<BIBaseResource>? = null

    private var extras: MutableMap<String, String>? = null
    var extraPairs: Array<out Any?>? = null
    /**
     * These start as LOG_NONE, which putNullable treats as not set, so _alg, _scm and _time are
     * omitted while they hold it.
     */
    private var alg: String? = LOG_NONE
    private var scm: String? = LOG_NONE
    private var time: String? = LOG_NONE

    fun doBILog(
        view: View? = null,
        jsonBlock: ((json: MutableMap<String, Any>) -> Unit)? = null,
        selfBlock: ((self: BiLog) -> Unit)? = null
    ) {
        doBILogImp(view, jsonBlock, selfBlock)
    }

    /**
     * Declared as an extension on T so selfBlock receives the caller's concrete subtype.
     */
    fun <T : BiLog> T.doBILogImp(
        view: View?,
        jsonBlock: ((json: MutableMap<String, Any>) -> Unit)?,
        selfBlock: ((self: T) -> Unit)?
    ) {
        view?.let {
            _mspm2 = it.genViewMSPM2()
        }

        selfBlock?.invoke(this)

        // Order matters: keys written later, with jsonBlock last, replace equal keys written
        // earlier.
        val json = JSONObject().apply {
            putBaseParams(this)
            putExtras(this)
            putExtraPairs(this)
            addResources(this)
            jsonBlock?.invoke(this)
        }

        send(json)
    }

    protected open fun send(json: JSONObject) {
        // With debug on, a missing logger is a hard failure. With debug off, the safe call below
        // quietly drops the event.
        when {
            logger == null && debug -> throw RuntimeException("biLogger has not been initialized")
        }

        if (debug) {
            Log.d("BILog", "[$action] ${json.toJSONString()}")
        }

        logger?.log(action, json, realtime)
    }

    protected fun putExtraPairs(json: JSONObject) {
        extraPairs?.let { pairs ->
            // entries are read as key, value, key, value...; a trailing key without a value ends the loop
            for (i in pairs.indices step 2) {
                if (i + 1 >= pairs.size) {
                    return
                }
                val key = pairs[i]
                val value = pairs[i + 1]
                // Null keys are skipped along with their value. For example, ["a", 1, null, 2]
                // yields only a="1".
                if (key != null) {
                    json.putNullable(key.toString(), value?.toString())
                }
            }
        }
    }

    protected fun putExtras(json: JSONObject) {
        extras?.forEach {
            json.putNullable(it.key, it.value)
        }
    }

    protected open fun putMspm(json: JSONObject) {
        if (::_mspm.isInitialized) {
            try {
                json.put("mspm", _mspm)
            } catch (e: RuntimeException) {
                if (debug) throw e
            }
        }

        if (::_mspm2.isInitialized) {
            try {
                json.put("_mspm2", _mspm2)
            } catch (e: RuntimeException) {
                if (debug) throw e
            }
        }
    }

    open fun putBaseParams(json: JSONObject) {
        if (action == LOG_SYSDEBUG) {
            // Reading an unset _mspm throws UninitializedPropertyAccessException, a
            // RuntimeException, so it is swallowed unless debug is on. Sysdebug events never get
            // the other base params.
            try {
                json.put("mspm", _mspm)
            } catch (e: RuntimeException) {
                if (debug) throw e
            }
            return
        }
        putMspm(json)
        json.putNullable("_alg", alg)
        json.putNullable("_scm", scm)
        json.putNullable("_time", time)
    }

    private fun addResources(json: JSONObject) {
        // Resources are numbered from 1, so the first list entry writes _resource_1_id and so on.
        resources?.toList()?.withIndex()?.forEach { val (id, r) = it; r.putResource(json, id + 1) }
    }

    /**
     * Creates the extras map on first use. A repeated key replaces the earlier value.
     */
    fun put(key: String, value: String) {
        if (extras == null) {
            extras = HashMap()
        }
        extras?.put(key, value)
    }

    companion object {

        var logger: BiSessionInfo? = null
        var debug = false
        var defaultHost: String = ""

        const val LOG_NONE = "none"

        const val LOG_SYSDEBUG = "sysdebug"

        /**
         * Sets the process-wide logger and debug flag. Call this before sending, or debug builds
         * throw in send.
         */
        fun init(
            logger: BiSessionInfo,
            enableDebug: Boolean,
            _defaultHost: String = ""
        ) {
            this.logger = logger
            debug = enableDebug
            defaultHost = _defaultHost
        }

        fun newSysDebug() = BiLog(LOG_SYSDEBUG)

        fun newViewEnd() = BiLog("viewend")
        fun newViewStart() = BiLog("viewstart")
    }
}
