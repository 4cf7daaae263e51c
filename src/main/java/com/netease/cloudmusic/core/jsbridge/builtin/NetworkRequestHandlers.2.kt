package com.netease.cloudmusic.core.jsbridge.builtin

import android.os.Looper
import com.netease.cloudmusic.common.ServiceLocator
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.core.apicache.ApiCacheListener
import com.netease.cloudmusic.core.apicache.ApiCallback
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.isecurity.IAntiSpam
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.jsbridge.message.JsonBuilder
import com.netease.cloudmusic.core.jsbridge.base.BaseContainerHandler
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler
import com.netease.cloudmusic.core.webcache.vo.ApiResult
import com.netease.cloudmusic.network.INetworkService
import com.netease.cloudmusic.network.header.NativeHeader
import retrofit2.Call
import retrofit2.Retrofit
import org.json.JSONException
import org.json.JSONObject
import java.util.concurrent.Callable

/**
 * 网络请求相关 Handlers：fetch/nefetch/apiRequest/nativeRequest。
 */
class NetworkRequestHandlers(dispatcher: JsBridgeDispatcher) : BaseContainerHandler(dispatcher) {

    override fun supports(webType: ContainerType) = webType == ContainerType.H5 || webType == ContainerType.RN

    override fun registerHandlers() {
        mHandlerClassMap["nefetch"] = NeFetchHandler::class.java
        mHandlerClassMap["fetch"] = FetchHandler::class.java
        mHandlerClassMap["apiRequest"] = ApiRequestHandler::class.java
        mHandlerClassMap["nativeRequest"] = NativeRequestHandler::class.java
    }

    class NeFetchHandler(private val dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        private val pendingCalls = android.util.LongSparseArray<java.util.concurrent.Future<Any?>>()

        override fun supports(webType: ContainerType) = webType == ContainerType.H5 || webType == ContainerType.RN

        override fun handle(rpcMessage: JsMessage) {
            // 取消旧请求
            val old = pendingCalls[rpcMessage.getTimestamp()]
            old?.cancel(true)

            if (rpcMessage.payload.isNull("url")) {
                sendStatus(rpcMessage, 400)
                return
            }

            val urlObj = rpcMessage.payload.getJSONObject("url")
            val task = TaskExecutor.execute(FetchRunnable(this, urlObj, rpcMessage))
            if (!task.isDone) {
                pendingCalls.put(rpcMessage.getTimestamp(), task)
            }
        }

        private fun sendStatus(message: JsMessage, code: Int) {
            dispatcher.sendResponse(JsResponse.factory.withCode(message, code))
        }

        private fun sendError(message: JsMessage, err: String) {
            dispatcher.sendResponse(JsResponse.factory.withMessage(message, 500, err))
        }

        private fun sendResult(message: JsMessage, json: JSONObject?) {
            if (json == null) {
                sendStatus(message, 500)
            } else {
                dispatcher.sendResponse(JsResponse.factory.okWithData(message, json))
            }
        }

        private fun extractData(result: com.netease.cloudmusic.network.retrofit.ApiResult<JSONObject>?): JSONObject? {
            return if (result == null) null else result.data
        }

        override fun release() {
            super.release()
            for (i in 0 until pendingCalls.size()) {
                pendingCalls.valueAt(i)?.cancel(true)
            }
            pendingCalls.clear()
        }
    }

    class FetchHandler(private val dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        private val pendingCalls = ArrayList<Call<JSONObject>>()

        override fun supports(webType: ContainerType) = webType == ContainerType.H5 || webType == ContainerType.RN

        override fun handle(rpcMessage: JsMessage) {
            val method = rpcMessage.payload.optString("method")
            val urlInfo = rpcMessage.payload.optJSONObject("url") ?: return

            var scheme = urlInfo.optString("scheme")
            if (scheme.isEmpty()) scheme = "https"
            val host = urlInfo.optString("host")
            val path = urlInfo.optString("path")
            val query: Map<String, Any> = JsonBuilder.factory.toObjectMap(urlInfo.optJSONObject("query"))
            val headers = JsonBuilder.factory.toStringMap(rpcMessage.payload.optJSONObject("headers"))

            val baseUrl = "$scheme://$host"
            val api = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(JsonConverterFactory.create())
                .build()
                .create(DynamicApi::class.java)

            val call = if (isGetMethod(method)) {
                api.get(path, query, headers)
            } else {
                api.post(path, query, headers)
            }

            pendingCalls.add(call)
            call.enqueue(FetchApiCallback(baseUrl, this, rpcMessage, method))
        }

        private fun isGetMethod(method: String?) = "GET" == method

        override fun release() {
            super.release()
            for (call in pendingCalls) call.cancel()
            pendingCalls.clear()
        }
    }

    class ApiRequestHandler(val dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        private val pendingCalls = android.util.LongSparseArray<java.util.concurrent.Future<Any?>>()

        override fun supports(webType: ContainerType) = webType == ContainerType.H5 || webType == ContainerType.RN

        override fun handle(rpcMessage: JsMessage) {
            val method = rpcMessage.payload.optString("method", "GET")
            val query = rpcMessage.payload.optJSONObject("query")
            val data = rpcMessage.payload.optJSONObject("data")
            val header = rpcMessage.payload.optJSONObject("header")
            val pendingTask = pendingCalls[rpcMessage.getTimestamp()]
            val noEncrypt = !rpcMessage.payload.optBoolean("isEncrypt", true)
            if (pendingTask != null) pendingTask.cancel(true)

            if (rpcMessage.payload.isNull("path")) {
                dispatcher.sendResponse(JsResponse.factory.withCode(rpcMessage, 400))
                return
            }

            val path = rpcMessage.payload.getString("path")
            val params = if ("GET" == method) query else data
            // 先查预加载缓存，未命中时再发起真实请求
            val call = ServiceLocator.getService(ApiCacheListener::class.java).getApiResult(path, params, object : ApiCallback {
                override fun onResult(result: ApiResult?) {
                    if (result != null && result.status == 200) {
                        val ret = JSONObject()
                            .put("status", result.status)
                            .put("body", result.body)
                            .put("header", result.header)
                            .put("profile", mapOf("url" to result.url, "isPreload" to "true"))
                        dispatcher.sendResponse(JsResponse.factory.okWithData(rpcMessage, ret))
                    } else {
                        executeRequest(method, path, query, header, data, rpcMessage, noEncrypt)
                    }
                }
            })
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
                        val isGet = "GET" == method
                        val result = if (isGet) {
                            if (path.startsWith("http://") || path.startsWith("https://")) {
                                api.getByUrl(path, buildParams(query), buildHeaders(header, mapOf(NativeHeader.NO_ENCRYPT_TAG to noEncrypt.toString()))).execute()
                            } else {
                                api.getByPath(path, buildParams(query), buildHeaders(header, mapOf(NativeHeader.NO_ENCRYPT_TAG to noEncrypt.toString()))).execute()
                            }
                        } else {
                            if (path.startsWith("http://") || path.startsWith("https://")) {
                                api.postByUrl(path, buildParams(data), buildHeaders(header, mapOf(NativeHeader.NO_ENCRYPT_TAG to noEncrypt.toString()))).execute()
                            } else {
                                api.postByPath(path, buildParams(data), buildHeaders(header, mapOf(NativeHeader.NO_ENCRYPT_TAG to noEncrypt.toString()))).execute()
                            }
                        }
                        val apiUrl = result.raw().request.url
                        val statusCode = result.code()
                        val headers = result.headers().toMap()
                        val body = if (result.body() != null) result.body()!!.string() else null
                        return TaskExecutor.getMainHandler().post(object : Runnable {
                            override fun run() {
                                if (body != null) {
                                    val resp = JSONObject()
                                        .put("status", statusCode)
                                        .put("body", body)
                                        .put("header", headers)
                                        .put("profile", mapOf("isPreload" to "false", "url" to apiUrl))
                                    dispatcher.sendResponse(JsResponse.factory.okWithData(message, resp))
                                } else {
                                    dispatcher.sendResponse(JsResponse.factory.withCode(message, 500))
                                }
                                pendingCalls.remove(message.getTimestamp())
                            }
                        })
                    } catch (e: Exception) {
                        return if (Looper.getMainLooper() == Looper.myLooper()) {
                            val errMsg = if (e.message != null) e.message else ""
                            dispatcher.sendResponse(JsResponse.factory.withMessage(message, 500, errMsg!!))
                            pendingCalls.remove(message.getTimestamp())
                        } else {
                            TaskExecutor.getMainHandler().post(object : Runnable {
                                override fun run() {
                                    val errMsg = if (e.message != null) e.message else ""
                                    dispatcher.sendResponse(JsResponse.factory.withMessage(message, 500, errMsg!!))
                                    pendingCalls.remove(message.getTimestamp())
                                }
                            })
                        }
                    }
                }
            })
            if (!task.isDone) {
                pendingCalls.put(message.getTimestamp(), task)
            }
        }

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

    class NativeRequestHandler(val dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        private val pendingCalls = android.util.LongSparseArray<java.util.concurrent.Future<Any?>>()

        override fun supports(webType: ContainerType) = webType == ContainerType.H5 || webType == ContainerType.RN

        override fun handle(rpcMessage: JsMessage) {
            val method = if (!rpcMessage.payload.isNull("method")) rpcMessage.payload.getString("method") else "GET"
            val query = rpcMessage.payload.optJSONObject("query")
            val data = rpcMessage.payload.optJSONObject("data")
            val header = rpcMessage.payload.optJSONObject("header")
            val noEncrypt = !rpcMessage.payload.optBoolean("isEncrypt", true)
            val needsToken = rpcMessage.payload.optBoolean("needsGuardianToken", false)
            val tokenKey = if (!rpcMessage.payload.isNull("tokenKey")) rpcMessage.payload.getString("tokenKey") else ""

            val pendingTask = pendingCalls[rpcMessage.getTimestamp()]
            pendingTask?.cancel(true)

            if (rpcMessage.payload.isNull("path")) {
                dispatcher.sendResponse(JsResponse.factory.withCode(rpcMessage, 400))
                return
            }

            val path = rpcMessage.payload.getString("path")
            val params = if ("GET" == method) query else data
            // 先查预加载缓存，未命中时再发起真实请求
            val call = ServiceLocator.getService(ApiCacheListener::class.java).getApiResult(path, params, object : ApiCallback {
                override fun onResult(result: ApiResult?) {
                    if (result != null && result.status == 200) {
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
                        dispatcher.sendResponse(JsResponse.factory.okWithData(rpcMessage, ret))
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
                        val headerMap = LinkedHashMap<String, String>()
                        val paramsMap = LinkedHashMap<String, String>()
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
                        headerMap[NativeHeader.NO_ENCRYPT_TAG] = noEncrypt.toString()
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
                                    val parsed = try {
                                        JSONObject(body)
                                    } catch (e: JSONException) {
                                        body
                                    }
                                    val resp = JSONObject()
                                        .put("status", statusCode)
                                        .put("body", parsed)
                                        .put("header", JSONObject(headers))
                                        .put("profile", JSONObject(mapOf("isPreload" to false, "url" to apiUrl.toString())))
                                    dispatcher.sendResponse(JsResponse.factory.okWithData(message, resp))
                                } else {
                                    dispatcher.sendResponse(JsResponse.factory.withCode(message, 500))
                                }
                                pendingCalls.remove(message.getTimestamp())
                            }
                        })
                    } catch (e: Exception) {
                        return if (Looper.getMainLooper() == Looper.myLooper()) {
                            val errMsg = if (e.message != null) e.message else ""
                            dispatcher.sendResponse(JsResponse.factory.withMessage(message, 500, errMsg!!))
                            pendingCalls.remove(message.getTimestamp())
                        } else {
                            TaskExecutor.getMainHandler().post(object : Runnable {
                                override fun run() {
                                    val errMsg = if (e.message != null) e.message else ""
                                    dispatcher.sendResponse(JsResponse.factory.withMessage(message, 500, errMsg!!))
                                    pendingCalls.remove(message.getTimestamp())
                                }
                            })
                        }
                    }
                }
            })
            if (!task.isDone) {
                pendingCalls.put(message.getTimestamp(), task)
            }
        }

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
