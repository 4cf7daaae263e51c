/*
 * Adapts Retrofit callbacks for ApiResult responses into two hooks: onSuccess gets a body whose
 * isSuccess is true, and onError gets every other outcome, with transport failures wrapped in
 * CMNetworkIOException.
 */
package com.netease.cloudmusic.network.retrofit

import com.netease.cloudmusic.network.exception.CMNetworkIOException
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

abstract class ApiCallback<T> : Callback<ApiResult<T>> {

    abstract fun onSuccess(result: ApiResult<T>)

    abstract fun onError(result: ApiResult<T>?)

    override fun onFailure(call: Call<ApiResult<T>>, error: Throwable) {
        onError(ApiResult.error(CMNetworkIOException(error)))
    }

    override fun onResponse(call: Call<ApiResult<T>>, newResult: Response<ApiResult<T>>) {
        if (newResult.isSuccessful) {
            val httpResult = newResult.body()
            if (httpResult != null && httpResult.isSuccess) {
                onSuccess(httpResult)
            } else {
                // The body may be null here, so onError takes a nullable argument.
                onError(httpResult)
            }
        } else {
            // A non-2xx response has no parsed body, so a fresh result carries only the HTTP
            // status code.
            val error = ApiResult<T>(0)
            error.httpCode = newResult.code()
            onError(error)
        }
    }
}
