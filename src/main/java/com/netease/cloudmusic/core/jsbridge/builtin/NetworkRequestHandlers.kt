/*
 * Exposes four network methods to H5 and RN pages. Each one sends its request through the app's
 * API Retrofit only after checking that the path resolves to that Retrofit's host. fetch enqueues
 * a form POST and replies from Retrofit's callback. nefetch runs a blocking ApiResult call on
 * TaskExecutor and posts the reshaped result to the main thread. apiRequest and nativeRequest
 * first ask ApiCacheListener for a preloaded result and otherwise submit a background request.
 * They keep that request's Future under the message timestamp, so a repeated timestamp cancels the
 * older task and release cancels all of them.
 */
package com.netease.cloudmusic.core.jsbridge.builtin

import android.os.Looper
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.network.INetworkService
import com.netease.cloudmusic.network.retrofit.ApiResult
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.core.webcache.ApiCacheListener
import com.netease.cloudmusic.core.webcache.ApiCallback
import com.netease.cloudmusic.core.isecurity.IAntiSpam
import com.netease.cloudmusic.core.jsbridge.message.JsonBuilder
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.network.download.NativeHeaders
import retrofit2.Retrofit
import org.json.JSONException
import java.util.concurrent.Callable

/**
 * 网络请求处理器。
 */
class NetworkRequestHandlers(dispatcher: JsBridgeDispatcher) : BaseContainerHandler(dispatcher) {

    override fun supports(webType: ContainerType) = webType == ContainerType.H5 || webType == ContainerType.RN

    override fun registerHandlers() {
        handlerClasses["nefetch"] = NeFetchHandler::class.java
        handlerClasses["fetch"] = FetchHandler::class.java
        handlerClasses["apiRequest"] = ApiRequestHandler::class.java
        handlerClasses["nativeRequest"] = NativeRequestHandler::class.java
    }
    class FetchHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.H5 || webType == ContainerType.RN
        }

        /**
         * The query object becomes the form fields of a POST. The answer arrives later through
         * FetchApiCallback, not from this method.
         */
        override fun dispatch2(rpcMessage: JsMessage) {
            val path = rpcMessage.payload.optString("path")
            val query = rpcMessage.payload.optJSONObject("query")
            val extra = rpcMessage.payload.optString("extra")

            val service = ServiceLocator2.get(INetworkService::class.java)!!
            // 请求带着 app 的 cookie 和请求头，只发往 app 自己的 api 域名
            val apiBase = service.getApiRetrofit().baseUrl()
            // resolve joins a relative path onto the base URL, so a path such as user/info keeps
            // the API host and passes. An absolute URL naming another host resolves to that host
            // and is refused. A link that resolve cannot parse yields null, which never equals the
            // host, so it is refused too. A refusal is sent as a 500 response that carries the
            // path.
            if (apiBase.resolve(path)?.host != apiBase.host) {
                bridge.sendResponse(JsResponse.RpcResponses.withMessage(rpcMessage, 500, "not the api host: $path"))
                return
            }
            val apiService = service.getApiRetrofit().create(DynamicApi::class.java)
            // JsonBuilder turns the query JSON into the form field map; the empty HashMap means no
            // extra headers are sent.
            val call: Call<JSONObject> = apiService.post(path, JsonBuilder.toObjectMap(query), HashMap())
            call.enqueue(FetchApiCallback(path, this, rpcMessage, extra))
        }

        /**
         * Carries the request's message and handler so that the asynchronous reply reaches the
         * right JS call; path is used only in the log lines.
         */
        private class FetchApiCallback(
            private val path: String,
            private val handler: FetchHandler,
            private val message: JsMessage,
            private val extra: String?
        ) : Callback<JSONObject> {
            /**
             * Every HTTP response arrives here, whatever its status. For a non-2xx status Retrofit
             * leaves body() null, and the converter also returns null for unparsable text, so the
             * data sent can be null.
             */
            override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
                Logger2.e("NMRCTNativeRPCModule", "fetchApi success " + path)
                handler.bridge.sendResponse(
                    JsResponse.RpcResponses.okWithData(message, response.body())
                )
            }

            /**
             * Network and conversion errors become a 500 response. When the throwable has no
             * message, toString on null sends the text "null".
             */
            override fun onFailure(call: Call<JSONObject>, t: Throwable) {
                Logger2.e("NMRCTNativeRPCModule", "fetchApi fail " + t.message)
                handler.bridge.sendResponse(
                    JsResponse.RpcResponses.withMessage(message, 500, t.message.toString())
                )
            }
        }
    }

    /**
     * 在后台请求 ApiResult 接口，并在主线程回传结果
     */
    class NeFetchHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        /**
         * Keyed by message timestamp; each delivered result or error removes the entry for its
         * timestamp.
         */
        private val pendingCalls: MutableMap<Long, Call<*>> = HashMap()
        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.H5 || webType == ContainerType.RN
        }

        /**
         * FetchRunnable calls execute, which blocks, so the work is handed to TaskExecutor rather
         * than run on the calling thread.
         */
        override fun dispatch2(message: JsMessage) {
            val runnable = FetchRunnable(message.payload, message)
            TaskExecutor.execute(runnable)
        }

        /**
         * A null body gives {"status":-1}. Otherwise status is the ApiResult code, and data wraps
         * data, message and, when the code is not 0, the code again. Example: code 0 with data D
         * and no message gives {"status":0,"data":{"data":D}}. Code 301 with message m and no data
         * gives {"status":301,"data":{"message":"m","code":301}}.
         */
        private fun extractResultData(apiResult: ApiResult<JSONObject>?): JSONObject {
            val resultJson = JSONObject()
            if (apiResult == null) {
                resultJson.put("status", -1)
                return resultJson
            } else {
                resultJson.put("status", apiResult.code)
                val dataJson = JSONObject()
                if (apiResult.data != null) {
                    dataJson.put("data", apiResult.data)
                }
                if (apiResult.message != null) {
                    dataJson.put("message", apiResult.message)
                }
                if (apiResult.code != 0) {
                    dataJson.put("code", apiResult.code)
                }
                resultJson.put("data", dataJson)
                return resultJson
            }
        }

        private fun dispatchResult(message: JsMessage, data: JSONObject) {
            bridge.sendResponse(JsResponse.RpcResponses.okWithData(message, data))
        }

        /**
         * Errors here use code -1, while the other handlers in this file use 500.
         */
        private fun dispatchError(message: JsMessage, error: String) {
            bridge
                .sendResponse(JsResponse.RpcResponses.withMessage(message, -1, error))
        }

        private inner class FetchRunnable(
            private val payload: JSONObject,
            private val message: JsMessage
        ) : Runnable {
            /**
             * Runs off the main thread in this order: host check, blocking call, then the reshaped
             * result is posted to the main handler. Any exception goes to the catch, for example
             * the SecurityException from the host check, an I/O error from execute, or the null
             * assertion on a missing INetworkService.
             */
            override fun run() {
                try {
                    val path = payload.optString("path")
                    val query = payload.optJSONObject("query")
                    val service = ServiceLocator2.get(INetworkService::class.java)!!
                    // 请求带着 app 的 cookie 和请求头，只发往 app 自己的 api 域名
                    val apiBase = service.getApiRetrofit().baseUrl()
                    // Same host rule as fetch, but the refusal is thrown here, so the catch
                    // reports it as an error with code -1.
                    if (apiBase.resolve(path)?.host != apiBase.host) throw SecurityException("not the api host: $path")
                    val apiService = service.getApiRetrofit().create(ApiResultService::class.java)
                    val call = apiService.fetch(path, JsonBuilder.toObjectMap(query))
                    val result = call.execute()
                    // For a non-2xx status Retrofit leaves body() null, and extractResultData then
                    // reports status -1.
                    val resultData = extractResultData(result.body())
                    TaskExecutor.getMainHandler().post(FetchSuccessRunnable(resultData))
                } catch (e: Exception) {
                    // If this runnable happens to run on the main thread, the error is sent at
                    // once; otherwise it is posted. Either way, every sendResponse from this
                    // runnable happens on the main thread.
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        dispatchError(message, e.message ?: "")
                        pendingCalls.remove(message.timestamp)
                    } else {
                        TaskExecutor.getMainHandler().post(FetchErrorRunnable(e))
                    }
                }
            }

            /**
             * Runs on the main handler: it sends the result and then removes the pending entry for
             * the timestamp.
             */
            private inner class FetchSuccessRunnable(private val data: JSONObject) : Runnable {
                override fun run() {
                    dispatchResult(message, data)
                    pendingCalls.remove(message.timestamp)
                }
            }

            private inner class FetchErrorRunnable(private val exception: Exception) : Runnable {
                override fun run() {
                    dispatchError(message, exception.message ?: "")
                    pendingCalls.remove(message.timestamp)
                }
            }
        }
    }

    class ApiRequestHandler(val dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        /**
         * In-flight request Futures keyed by message timestamp. executeRequest adds them,
         * dispatch2 reads them to cancel a repeat, and both completion and release remove them.
         */
        private val pendingCalls = android.util.LongSparseArray<java.util.concurrent.Future<Any?>>()

        override fun supports(webType: ContainerType) = webType == ContainerType.H5 || webType == ContainerType.RN

        /**
         * isEncrypt defaults to true, so noEncrypt is true only when the page passes isEncrypt
         * false. A task already pending under the same timestamp is cancelled with interruption
         * first, even if the new message is then rejected for a missing path.
         */
        override fun dispatch2(rpcMessage: JsMessage) {
            val method = rpcMessage.payload.optString("method", "GET")
            val query = rpcMessage.payload.optJSONObject("query")
            val data = rpcMessage.payload.optJSONObject("data")
            val header = rpcMessage.payload.optJSONObject("header")
            val pendingTask = pendingCalls[rpcMessage.timestamp]
            val noEncrypt = !rpcMessage.payload.optBoolean("isEncrypt", true)
            if (pendingTask != null) pendingTask.cancel(true)

            // A path that is absent or JSON null is answered with 400, and no request is made.
            if (rpcMessage.payload.isNull("path")) {
                dispatcher.sendResponse(JsResponse.withCode(rpcMessage, 400))
                return
            }

            val path = rpcMessage.payload.getString("path")
            // The cache lookup uses the path plus the parameters the request would send: query for
            // GET, data for any other method.
            val params = if ("GET" == method) query else data
            // 先查预加载缓存，未命中时再发起真实请求
            val call = ServiceLocator.getService(ApiCacheListener::class.java).getApiResult(path, params, object : ApiCallback {
                // A cached result with status 200 is returned with its body as a raw string, its
                // headers, its URL, and isPreload as the string "true". Any other result, null
                // included, falls back to a real request.
                override fun onResult(result: com.netease.cloudmusic.core.webcache.vo.ApiResult?) {
                    if (result != null && result.status == 200) {
                        val ret = JSONObject()
                            .put("status", result.status)
                            .put("body", result.body)
                            .put("header", JSONObject(result.header))
                            .put("profile", JSONObject(mapOf("url" to result.url, "isPreload" to "true")))
                        dispatcher.sendResponse(JsResponse.okWithData(rpcMessage, ret))
                    } else {
                        executeRequest(method, path, query, header, data, rpcMessage, noEncrypt)
                    }
                }
            })
            // If getApiResult returns false, the request is made here at once; if it returns true,
            // what happens next is left to onResult.
            if (!call) {
                executeRequest(method, path, query, header, data, rpcMessage, noEncrypt)
            }
        }

        private fun executeRequest(method: String, path: String, query: JSONObject?, header: JSONObject?, data: JSONObject?, message: JsMessage, noEncrypt: Boolean) {
            val task = TaskExecutor.submit(object : Callable<Any?> {
                override fun call(): Any? {
                    try {
                        val network = ServiceLocator.getService(INetworkService::class.java)!!
                        val api = network.getApiRetrofit().create(HttpApi::class.java)
                        // 请求带着 app 的 cookie 和请求头，只发往 app 自己的 api 域名
                        val apiBase = network.getApiRetrofit().baseUrl()
                        if (apiBase.resolve(path)?.host != apiBase.host) throw SecurityException("not the api host: $path")
                        val isGet = "GET" == method
                        val result = if (isGet) {
                            if (path.startsWith("http://") || path.startsWith("https://")) {
                                // Page headers pass only through the whitelist. NativeHeaders.TAG
                                // is added with the noEncrypt flag as text, for example "true"
                                // when isEncrypt was false.
                                api.getByUrl(path, buildParams(query), buildHeaders(header, mapOf(NativeHeaders.TAG to noEncrypt.toString()))).execute()
                            } else {
                                api.getByPath(path, buildParams(query), buildHeaders(header, mapOf(NativeHeaders.TAG to noEncrypt.toString()))).execute()
                            }
                        } else {
                            if (path.startsWith("http://") || path.startsWith("https://")) {
                                api.postByUrl(path, buildParams(data), buildHeaders(header, mapOf(NativeHeaders.TAG to noEncrypt.toString()))).execute()
                            } else {
                                api.postByPath(path, buildParams(data), buildHeaders(header, mapOf(NativeHeaders.TAG to noEncrypt.toString()))).execute()
                            }
                        }
                        // Status, headers and body are read on the worker thread. string() reads
                        // and consumes the body, so the body is read only once. A non-2xx status
                        // leaves body() null, and that case is reported below as 500.
                        val apiUrl = result.raw().request.url
                        val statusCode = result.code()
                        val headers = result.headers().toMap()
                        val body = if (result.body() != null) result.body()!!.string() else null
                        // The reply is built on the main thread. The body stays a raw string, and
                        // isPreload is the string "false".
                        return TaskExecutor.getMainHandler().post(object : Runnable {
                            override fun run() {
                                if (body != null) {
                                    val resp = JSONObject()
                                        .put("status", statusCode)
                                        .put("body", body)
                                        .put("header", JSONObject(headers))
                                        .put("profile", JSONObject(mapOf("isPreload" to "false", "url" to apiUrl.toString())))
                                    dispatcher.sendResponse(JsResponse.okWithData(message, resp))
                                } else {
                                    dispatcher.sendResponse(JsResponse.withCode(message, 500))
                                }
                                pendingCalls.remove(message.timestamp)
                            }
                        })
                    } catch (e: Exception) {
                        // Same main-thread rule as FetchRunnable. Errors become 500 with the
                        // exception message, or with an empty string when there is none.
                        return if (Looper.getMainLooper() == Looper.myLooper()) {
                            val errMsg = if (e.message != null) e.message else ""
                            dispatcher.sendResponse(JsResponse.withMessage(message, 500, errMsg!!))
                            pendingCalls.remove(message.timestamp)
                        } else {
                            TaskExecutor.getMainHandler().post(object : Runnable {
                                override fun run() {
                                    val errMsg = if (e.message != null) e.message else ""
                                    dispatcher.sendResponse(JsResponse.withMessage(message, 500, errMsg!!))
                                    pendingCalls.remove(message.timestamp)
                                }
                            })
                        }
                    }
                }
            })
            // A task that is already done by the time submit returns is not stored, so no finished
            // Future is left under the timestamp.
            if (!task.isDone) {
                pendingCalls.put(message.timestamp, task)
            }
        }

        /**
         * Cancels every pending Future with interruption and empties the map. A result that a task
         * has already posted to the main handler still runs.
         */
        override fun release() {
            super.release()
            for (i in 0 until pendingCalls.size()) {
                pendingCalls.valueAt(i)?.cancel(true)
            }
            pendingCalls.clear()
        }

        companion object {
            // 只透传这些请求头
            private val contentHeaders = arrayOf("Content-Type")

            /**
             * Copies every key in iteration order, with each value as JSONObject.get returns it.
             * Nested objects stay JSON, and a JSON null arrives as JSONObject.NULL. A null params
             * gives an empty map.
             */
            private fun buildParams(params: JSONObject?): Map<String, Any> {
                val out = LinkedHashMap<String, Any>()
                params?.let { obj ->
                    val keys = obj.keys()
                    if (keys != null) {
                        while (keys.hasNext()) {
                            val key = keys.next()
                            val value = obj.get(key)
                            out[key] = value
                        }
                    }
                }
                return out
            }

            /**
             * Keeps only keys listed in contentHeaders, matched case-sensitively, so content-type
             * is dropped. Null values are skipped and other values are turned into strings. extras
             * go in last and replace any same key. Example: {"Content-Type":"a","X":"b"} with
             * extras {TAG:"false"} gives Content-Type:a followed by TAG:false.
             */
            private fun buildHeaders(headers: JSONObject?, extras: Map<String, String>?): Map<String, String> {
                val out = LinkedHashMap<String, String>()
                headers?.let { obj ->
                    val keys = obj.keys()
                    if (keys != null) {
                        while (keys.hasNext()) {
                            val key = keys.next()
                            if (!contentHeaders.contains(key)) continue
                            if (!obj.isNull(key)) {
                                out[key] = obj.get(key).toString()
                            }
                        }
                    }
                }
                extras?.let { out.putAll(it) }
                return out
            }
        }
    }

    /**
     * Follows the same flow as ApiRequestHandler and adds an optional anti-cheat token. Bodies
     * that are JSON objects are parsed, and isPreload is sent as a boolean.
     */
    class NativeRequestHandler(val dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        private val pendingCalls = android.util.LongSparseArray<java.util.concurrent.Future<Any?>>()

        override fun supports(webType: ContainerType) = webType == ContainerType.H5 || webType == ContainerType.RN

        override fun dispatch2(rpcMessage: JsMessage) {
            // A method that is absent or JSON null falls back to GET; any other value is used as
            // given.
            val method = if (!rpcMessage.payload.isNull("method")) rpcMessage.payload.getString("method") else "GET"
            val query = rpcMessage.payload.optJSONObject("query")
            val data = rpcMessage.payload.optJSONObject("data")
            val header = rpcMessage.payload.optJSONObject("header")
            val noEncrypt = !rpcMessage.payload.optBoolean("isEncrypt", true)
            // needsGuardianToken defaults to false. tokenKey is empty when it is absent or null,
            // and an empty tokenKey later keeps the token out of the parameters.
            val needsToken = rpcMessage.payload.optBoolean("needsGuardianToken", false)
            val tokenKey = if (!rpcMessage.payload.isNull("tokenKey")) rpcMessage.payload.getString("tokenKey") else ""

            val pendingTask = pendingCalls[rpcMessage.timestamp]
            pendingTask?.cancel(true)

            if (rpcMessage.payload.isNull("path")) {
                dispatcher.sendResponse(JsResponse.withCode(rpcMessage, 400))
                return
            }

            val path = rpcMessage.payload.getString("path")
            val params = if ("GET" == method) query else data
            // 先查预加载缓存，未命中时再发起真实请求
            val call = ServiceLocator.getService(ApiCacheListener::class.java).getApiResult(path, params, object : ApiCallback {
                override fun onResult(result: com.netease.cloudmusic.core.webcache.vo.ApiResult?) {
                    if (result != null && result.status == 200) {
                        // The cached body is parsed when it is a JSON object. Anything else, such
                        // as an array or plain text, is passed on as the raw string.
                        val parsed = try {
                            JSONObject(result.body)
                        } catch (e: JSONException) {
                            result.body
                        }
                        val ret = JSONObject()
                            .put("status", result.status)
                            .put("body", parsed)
                            .put("header", JSONObject(result.header))
                            .put("profile", JSONObject(mapOf("url" to result.url, "isPreload" to true)))
                        dispatcher.sendResponse(JsResponse.okWithData(rpcMessage, ret))
                    } else {
                        executeRequest(method, path, query, header, data, rpcMessage, noEncrypt, needsToken, tokenKey)
                    }
                }
            })
            if (!call) {
                executeRequest(method, path, query, header, data, rpcMessage, noEncrypt, needsToken, tokenKey)
            }
        }

        private fun executeRequest(method: String, path: String, query: JSONObject?, header: JSONObject?, data: JSONObject?, message: JsMessage, noEncrypt: Boolean, needsToken: Boolean, tokenKey: String) {
            val task = TaskExecutor.submit(object : Callable<Any?> {
                override fun call(): Any? {
                    try {
                        val network = ServiceLocator.getService(INetworkService::class.java)!!
                        val api = network.getApiRetrofit().create(HttpApi::class.java)
                        // 请求带着 app 的 cookie 和请求头，只发往 app 自己的 api 域名
                        val apiBase = network.getApiRetrofit().baseUrl()
                        if (apiBase.resolve(path)?.host != apiBase.host) throw SecurityException("not the api host: $path")
                        val headerMap = LinkedHashMap<String, String>()
                        val paramsMap = LinkedHashMap<String, String>()
                        // With needsToken set, a non-null IAntiSpam token goes into the
                        // X-antiCheatToken header. When tokenKey is not blank, the token is also
                        // added to the parameters under that key. A missing service or a null
                        // token sends the request without the token.
                        if (needsToken) {
                            val guard = ServiceLocator.getService(IAntiSpam::class.java)
                            if (guard != null) {
                                val token = guard.getToken()
                                if (token != null) {
                                    headerMap["X-antiCheatToken"] = token
                                    if (tokenKey.isNotBlank()) paramsMap[tokenKey] = token
                                }
                            }
                        }
                        // Set after the token, so the header map always carries NativeHeaders.TAG
                        // with the noEncrypt flag.
                        headerMap[NativeHeaders.TAG] = noEncrypt.toString()
                        val isGet = "GET" == method
                        val result = if (isGet) {
                            if (path.startsWith("http://") || path.startsWith("https://")) {
                                api.getByUrl(path, buildParams(query, paramsMap), buildHeaders(header, headerMap)).execute()
                            } else {
                                api.getByPath(path, buildParams(query, paramsMap), buildHeaders(header, headerMap)).execute()
                            }
                        } else {
                            if (path.startsWith("http://") || path.startsWith("https://")) {
                                api.postByUrl(path, buildParams(data, paramsMap), buildHeaders(header, headerMap)).execute()
                            } else {
                                api.postByPath(path, buildParams(data, paramsMap), buildHeaders(header, headerMap)).execute()
                            }
                        }
                        val apiUrl = result.raw().request.url
                        val statusCode = result.code()
                        val headers = result.headers().toMap()
                        val body = if (result.body() != null) result.body()!!.string() else null
                        return TaskExecutor.getMainHandler().post(object : Runnable {
                            override fun run() {
                                if (body != null) {
                                    // Same parse rule as the cached path, for example "[1,2]"
                                    // stays a string.
                                    val parsed = try {
                                        JSONObject(body)
                                    } catch (e: JSONException) {
                                        body
                                    }
                                    // isPreload is a boolean here, whereas ApiRequestHandler sends
                                    // a string.
                                    val resp = JSONObject()
                                        .put("status", statusCode)
                                        .put("body", parsed)
                                        .put("header", JSONObject(headers))
                                        .put("profile", JSONObject(mapOf("isPreload" to false, "url" to apiUrl.toString())))
                                    dispatcher.sendResponse(JsResponse.okWithData(message, resp))
                                } else {
                                    dispatcher.sendResponse(JsResponse.withCode(message, 500))
                                }
                                pendingCalls.remove(message.timestamp)
                            }
                        })
                    } catch (e: Exception) {
                        return if (Looper.getMainLooper() == Looper.myLooper()) {
                            val errMsg = if (e.message != null) e.message else ""
                            dispatcher.sendResponse(JsResponse.withMessage(message, 500, errMsg!!))
                            pendingCalls.remove(message.timestamp)
                        } else {
                            TaskExecutor.getMainHandler().post(object : Runnable {
                                override fun run() {
                                    val errMsg = if (e.message != null) e.message else ""
                                    dispatcher.sendResponse(JsResponse.withMessage(message, 500, errMsg!!))
                                    pendingCalls.remove(message.timestamp)
                                }
                            })
                        }
                    }
                }
            })
            if (!task.isDone) {
                pendingCalls.put(message.timestamp, task)
            }
        }

        /**
         * Cancels and clears pending Futures the same way ApiRequestHandler.release does.
         */
        override fun release() {
            super.release()
            for (i in 0 until pendingCalls.size()) {
                pendingCalls.valueAt(i)?.cancel(true)
            }
            pendingCalls.clear()
        }

        companion object {
            // 只透传这些请求头
            private val contentHeaders = arrayOf("Content-Type")

            /**
             * extra is copied after params, so a token under tokenKey replaces a field with the
             * same name. Example: data {"a":1} with tokenKey t and token x gives {"a":1,"t":"x"}.
             */
            private fun buildParams(params: JSONObject?, extra: Map<String, String>?): Map<String, Any> {
                val out = LinkedHashMap<String, Any>()
                params?.let { obj ->
                    val keys = obj.keys()
                    if (keys != null) {
                        while (keys.hasNext()) {
                            val key = keys.next()
                            val value = obj.get(key)
                            out[key] = value
                        }
                    }
                }
                if (extra != null) out.putAll(extra)
                return out
            }

            /**
             * Applies the same whitelist as ApiRequestHandler. The extra entries, the token header
             * and TAG, are added last and win over any same key.
             */
            private fun buildHeaders(headers: JSONObject?, extra: Map<String, String>?): Map<String, String> {
                val out = LinkedHashMap<String, String>()
                headers?.let { obj ->
                    val keys = obj.keys()
                    if (keys != null) {
                        while (keys.hasNext()) {
                            val key = keys.next()
                            if (!contentHeaders.contains(key)) continue
                            if (!obj.isNull(key)) {
                                out[key] = obj.get(key).toString()
                            }
                        }
                    }
                }
                extra?.let { out.putAll(it) }
                return out
            }
        }
    }
}
