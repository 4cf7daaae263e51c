/*
 * Keeps a registry from response code to listeners and forwards responses whose code has
 * listeners. register files a listener under every code from its getIgnoredCodes. The handle
 * methods then parse or take JSON and call dispatch, which reports whether any listener list
 * existed. Parse and lookup errors are printed and turn into a false result.
 */
package com.netease.cloudmusic.network.listener

import com.netease.cloudmusic.network.params.ParamsHolder
import org.json.JSONObject

/**
 * 错误码分发
 */
object ErrorCodeDispatcher {

    /**
     * The map is shared and has no locking. A listener registered twice for a code is stored twice
     * and called twice.
     */
    private val handlers = hashMapOf<Int, ArrayList<ResultListener>>()

    /**
     * The JSON is built only when the code has a listener list, so unmatched codes skip parsing
     * entirely.
     */
    private inline fun dispatch(code: Int, lazy: () -> JSONObject?): Boolean {
        val codeHandlers = handlers[code]
        if (codeHandlers != null) {
            val json = lazy()
            for (handler in codeHandlers) {
                handler.onResult(code, json)
            }
            return true
        }
        return false
    }

    fun hasHandler(code: Int) = handlers.containsKey(code)

    /**
     * 处理原始结果
     */
    fun handleJsonString(code: Int, result: String): Boolean {
        return try {
            dispatch(code) {
                JSONObject(result)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 处理解析后的Json对象.
     */
    fun handleJsonObject(code: Int, result: JSONObject, params: ParamsHolder?): Boolean {
        return try {
            if (params != null) {
                var success = false
                // With params, the top-level code is ignored. Each params key names a nested
                // object whose own code is dispatched. For example, keys a and b with codes 200
                // and 301 return true if 301 has listeners. A missing key throws, and the whole
                // call returns false.
                for (param in params.paramsMap) {
                    val jo = result.getJSONObject(param.key)
                    if (dispatch(jo.getInt("code")) {
                            jo
                        }) {
                        success = true
                    }
                }
                return success
            } else {
                dispatch(code) {
                    result
                }
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    fun handleRawResult(result: String, params: ParamsHolder?): Boolean {
        return try {
            var handled = false
            for (entry in handlers) {
                // A plain text match on the compact "code":N form decides whether to parse. Only
                // the first matching key is tried. The code passed on is read from the parsed
                // top-level field, which may differ from the matched key.
                if (result.contains("\"code\":${entry.key}")) {
                    val json = JSONObject(result)
                    handled = handleJsonObject(json.getInt("code"), json, params)
                    break
                }
            }
            handled
        } catch (e: Throwable) {
            e.printStackTrace()
            false
        }
    }

    fun register(handler: ResultListener) {
        for (code in handler.getIgnoredCodes()) {
            val list = handlers[code]
            if (list != null) {
                list.add(handler)
            } else {
                handlers[code] = arrayListOf(handler)
            }
        }
    }
}
