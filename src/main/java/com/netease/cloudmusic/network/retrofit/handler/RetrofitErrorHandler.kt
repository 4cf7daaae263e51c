package com.netease.cloudmusic.network.retrofit.handler

import com.netease.cloudmusic.network.retrofit.ApiResult

/**
 * Told about API results whose code is one of [handledCodes], with the raw response json.
 */
interface RetrofitErrorHandler {
    fun handleError(apiResult: ApiResult<*>, json: String)

    fun handledCodes(): Set<Int>
}
