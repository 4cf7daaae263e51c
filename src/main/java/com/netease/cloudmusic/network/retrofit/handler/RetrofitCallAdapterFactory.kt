/*
 * Wraps Retrofit calls typed Call<ApiResult<...>>. get accepts only that return type, adapt wraps
 * the call in ApiResultCall, and enqueue and execute send each outcome through wrap for an HTTP
 * answer or failure for a thrown error. Any other return type gets null, so Retrofit asks the next
 * factory. Cancel, clone, request and timeout pass through to the wrapped call.
 */
package com.netease.cloudmusic.network.retrofit.handler

import com.netease.cloudmusic.network.exception.CMNetworkIOException
import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.cloudmusic.network.retrofit.converter.ResponseBodyConverter
import okhttp3.Request
import okio.Timeout
import org.json.JSONObject
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * For calls answering an [ApiResult] (suspend functions included): a failure never throws but
 * comes back as an ApiResult. Transport and parse failures carry a [CMNetworkIOException]; a
 * non-2xx answer has code 0, the HTTP status as httpCode and the error body's message, and the
 * error handler is told when the error body names a code it handles.
 */
class RetrofitCallAdapterFactory(
    private val bodyConverter: ResponseBodyConverter,
    private val errorHandler: RetrofitErrorHandler?
) : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<out Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        // Null lets Retrofit try other factories. A raw Call has no type argument to inspect.
        if (getRawType(returnType) != Call::class.java || returnType !is java.lang.reflect.ParameterizedType) {
            return null
        }
        // Taking the upper bound also accepts wildcards such as Call<? extends ApiResult<X>>.
        // responseType is the type the converter is asked to read.
        val responseType = getParameterUpperBound(0, returnType)
        if (getRawType(responseType) != ApiResult::class.java) {
            return null
        }
        return object : CallAdapter<ApiResult<Any>, Call<ApiResult<Any>>> {
            override fun responseType(): Type = responseType

            override fun adapt(call: Call<ApiResult<Any>>): Call<ApiResult<Any>> = ApiResultCall(call)
        }
    }

    private inner class ApiResultCall(private val delegate: Call<ApiResult<Any>>) : Call<ApiResult<Any>> {

        override fun enqueue(callback: Callback<ApiResult<Any>>) {
            delegate.enqueue(object : Callback<ApiResult<Any>> {
                override fun onResponse(call: Call<ApiResult<Any>>, response: Response<ApiResult<Any>>) {
                    // Passes this wrapper, not the delegate, so callbacks see the Call the caller
                    // holds.
                    callback.onResponse(this@ApiResultCall, wrap(response))
                }

                override fun onFailure(call: Call<ApiResult<Any>>, t: Throwable) {
                    // A failure is delivered as a successful Response carrying an error ApiResult,
                    // so the caller's onFailure is never called.
                    callback.onResponse(this@ApiResultCall, Response.success(failure(t)))
                }
            })
        }

        override fun execute(): Response<ApiResult<Any>> {
            return try {
                wrap(delegate.execute())
            } catch (e: Exception) {
                Response.success(failure(e))
            }
        }

        private fun failure(t: Throwable): ApiResult<Any> {
            // An existing CMNetworkIOException is kept as it is instead of being wrapped a second
            // time.
            return ApiResult.error(if (t is CMNetworkIOException) t else CMNetworkIOException(t))
        }

        private fun wrap(response: Response<ApiResult<Any>>): Response<ApiResult<Any>> {
            if (response.isSuccessful) {
                // A 2xx answer with a null body, such as a 204, counts as a failure with the
                // message "empty body".
                val body = response.body() ?: return Response.success(failure(CMNetworkIOException("empty body")))
                body.httpCode = response.code()
                return response
            }
            // The returned result keeps code 0. The code read from the error body only reaches the
            // error handler.
            val result = ApiResult<Any>(0)
            result.httpCode = response.code()
            val errorBody = response.errorBody()
            if (errorBody != null) {
                try {
                    val json = bodyConverter.convert(errorBody)
                    val obj = JSONObject(json)
                    // Passing null as the default leaves message null when the body has no
                    // "message" key.
                    result.message = obj.optString("message", null)
                    val code = obj.optInt("code", 0)
                    if (errorHandler != null && errorHandler.handledCodes().contains(code)) {
                        // The handler gets a separate ApiResult that carries the body's code, not
                        // the result returned to the caller.
                        errorHandler.handleError(ApiResult<Any>(code, result.message, null, response.code()), json)
                    }
                } catch (ignore: Exception) {
                    // not a json body: only the status is kept
                }
            }
            return Response.success(result)
        }

        override fun isExecuted(): Boolean = delegate.isExecuted

        override fun cancel() = delegate.cancel()

        override fun isCanceled(): Boolean = delegate.isCanceled

        /**
         * The clone wraps the delegate's clone, so the copy keeps the same mapping of outcomes.
         */
        override fun clone(): Call<ApiResult<Any>> = ApiResultCall(delegate.clone())

        override fun request(): Request = delegate.request()

        override fun timeout(): Timeout = delegate.timeout()
    }
}
