package com.netease.cloudmusic.core.jsbridge.builtin

import android.os.Looper
import com.netease.cloudmusic.common.ServiceLocator2
import com.netease.cloudmusic.common.TaskExecutor
import com.netease.cloudmusic.core.container.ContainerType
import com.netease.cloudmusic.core.jsbridge.JsBridgeDispatcher
import com.netease.cloudmusic.core.jsbridge.message.JsMessage
import com.netease.cloudmusic.core.jsbridge.message.JsResponse
import com.netease.cloudmusic.core.jsbridge.message.JsonHelper
import com.netease.cloudmusic.core.jsbridge.base.BaseSyncHandler
import com.netease.cloudmusic.log.Logger2
import com.netease.cloudmusic.network.INetworkService
import com.netease.cloudmusic.network.retrofit.ApiResult
import org.json.JSONObject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 网络请求处理器。
 */
class NetworkRequestHandlers {
    class FetchHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.H5 || webType == ContainerType.RN
        }

        override fun dispatch2(rpcMessage: JsMessage) {
            val path = rpcMessage.payload.optString("path")
            val query = rpcMessage.payload.optJSONObject("query")
            val extra = rpcMessage.payload.optString("extra")

            val service = ServiceLocator2.get(INetworkService::class.java)!!
            val apiService = service.getApiRetrofit().create(DynamicApi::class.java)
            val call: Call<JSONObject> = apiService.post(path, JsonHelper.toMap(query), HashMap())
            call.enqueue(FetchApiCallback(path, this, rpcMessage, extra))
        }

        private class FetchApiCallback(
            private val path: String,
            private val handler: FetchHandler,
            private val message: JsMessage,
            private val extra: String?
        ) : Callback<JSONObject> {
            override fun onResponse(call: Call<JSONObject>, response: Response<JSONObject>) {
                Logger2.e("NMRCTNativeRPCModule", "fetchApi success " + path)
                handler.mDispatcher.sendResponse(
                    JsResponse.RpcResponses.okWithData(message, response.body())
                )
            }

            override fun onFailure(call: Call<JSONObject>, t: Throwable) {
                Logger2.e("NMRCTNativeRPCModule", "fetchApi fail " + t.message)
                handler.mDispatcher.sendResponse(
                    JsResponse.RpcResponses.withError(message, 500, t.message.toString())
                )
            }
        }
    }

    /**
     * 在后台请求 ApiResult 接口，并在主线程回传结果
     */
    class NeFetchHandler(dispatcher: JsBridgeDispatcher) : BaseSyncHandler(dispatcher) {
        private val pendingCalls: MutableMap<String, Call<*>> = HashMap()
        override fun supports(webType: ContainerType): Boolean {
            return webType == ContainerType.H5 || webType == ContainerType.RN
        }

        override fun dispatch2(message: JsMessage) {
            val runnable = FetchRunnable(message.payload, message)
            TaskExecutor.execute(runnable)
        }

        private fun extractResultData(apiResult: ApiResult<JSONObject>?): JSONObject {
            val resultJson = JSONObject()
            if (apiResult == null) {
                resultJson.put("status", -1)
                return resultJson
            } else {
                resultJson.put("status", apiResult.status)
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
            mDispatcher.sendResponse(JsResponse.RpcResponses.okWithData(message, data))
        }

        private fun dispatchError(message: JsMessage, error: String) {
            mDispatcher
                .sendResponse(JsResponse.RpcResponses.withError(message, -1, error))
        }

        private inner class FetchRunnable(
            private val payload: JSONObject,
            private val message: JsMessage
        ) : Runnable {
            override fun run() {
                try {
                    val path = payload.optString("path")
                    val query = payload.optJSONObject("query")
                    val service = ServiceLocator2.get(INetworkService::class.java)!!
                    val apiService = service.getApiRetrofit().create(ApiResultService::class.java)
                    val call = apiService.fetch(path, JsonHelper.toMap(query))
                    val result = call.execute()
                    val resultData = extractResultData(result.body())
                    TaskExecutor.getMainHandler().post(FetchSuccessRunnable(resultData))
                } catch (e: Exception) {
                    if (Looper.getMainLooper() == Looper.myLooper()) {
                        dispatchError(message, e.message ?: "")
                        pendingCalls.remove(message.timestamp)
                    } else {
                        TaskExecutor.getMainHandler().post(FetchErrorRunnable(e))
                    }
                }
            }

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
}
