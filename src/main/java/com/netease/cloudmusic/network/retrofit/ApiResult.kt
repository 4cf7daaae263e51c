/*
 * Wraps a response as a return code, message, optional IO exception, real HTTP or ret code, and
 * typed data. The companion builds error, success and data-stripped copies.
 */
package com.netease.cloudmusic.network.retrofit

import androidx.annotation.Keep
import com.netease.cloudmusic.INoProguard
import com.netease.cloudmusic.network.exception.CMNetworkIOException

@Keep
open class ApiResult<Data>(
    /**
     * 数据返回码
     */
    var code: Int = 200,
    /**
     * 消息
     */
    var message: String? = null,
    /**
     * IO异常, code无效
     */
    var exception: CMNetworkIOException? = null,
    /**
     * 真实的 httpCode 或者 ret code
     */
    var httpCode: Int = 200,
    /**
     * 业务数据
     */
    var data: Data? = null,
) : INoProguard {

    /**
     * Both conditions must hold. For example, 204 with no exception is a success, while 301, or
     * any result with an exception set, is not.
     */
    val isSuccess: Boolean
        get() = exception == null && code in 200..299

    override fun toString(): String {
        return "ApiResult(code=$code, message=$message, exception=$exception, httpCode=$httpCode, data=$data)"
    }

    companion object {
        fun <Data> error(exception: CMNetworkIOException): ApiResult<Data> {
            // Code 0 already makes isSuccess false, and httpCode stays at 200.
            return ApiResult(0, null, exception, 200, null)
        }

        fun <Data> success(data: Data?): ApiResult<Data> {
            return ApiResult(200, null, null, 200, data)
        }

        fun <Data> copyWithoutData(ret: ApiResult<*>): ApiResult<Data> {
            // Keeps the status fields but drops data, so a result can be retyped to another Data
            // type without casting the payload.
            return ApiResult(ret.code, ret.message, ret.exception, ret.httpCode, null)
        }
    }
}
