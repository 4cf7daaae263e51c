/*
 * Reads each response body in full, and when the body is JSON whose code is 301, dumps request and
 * response details to logcat and BiLog. Because reading consumes the body, it returns a copy of
 * the response carrying the same text and media type.
 */
package com.netease.lookabroad.appcommon.network.client

import android.util.Log
import com.alibaba.fastjson.JSON
import com.netease.lookabroad.appcommon.statistic.BiLog
import okhttp3.CookieJar
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import org.json.JSONObject

internal class ResponseLogInterceptor(private val cookieJar: CookieJar) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val mediaType = response.body?.contentType()
        // A null body becomes an empty string, so the returned response carries an empty body.
        val responseBody = response.body?.string() ?: ""

        // Non-JSON bodies fall back to an empty object, whose optInt yields the default 200, so
        // nothing is logged.
        val jsObj = try {
            JSONObject(responseBody)
        } catch (e: Exception) {
            JSONObject()
        }

        // This 301 is the code field in the JSON body, not the HTTP status.
        if (jsObj.optInt("code", 200) == 301) {
            // full log for debugging an invalid MUSIC_U
            val debugLog = buildLogMap(response, responseBody)
            Log.d("MUSICUDebug response", JSON.toJSONString(debugLog))
            BiLog.sendLog(debugLog)
        }

        // 生成一个新的Response返回,避免上面读取body之后外界再读取就读取不到了
        return response.newBuilder()
                .body(
                responseBody.toResponseBody(mediaType)
                )
                .build()

    }

    private fun buildLogMap(response: Response, responseBodyStr: String): Map<String, Any> {
        val request = response.request
        val resultMap = mutableMapOf<String, Any>()
        resultMap["MUSIC_U debug"] = "MUSIC_U debug"
        resultMap["responseString"] = responseBodyStr
        val requestInfoMap = mutableMapOf<String, Any>()
        requestInfoMap["URL"] = request.url.toString()
        requestInfoMap["method"] = request.method
        request.headers.names().forEach {
            requestInfoMap[it] = headerValueForLog(it, request.headers.values(it))
        }
        // Cookies are keyed by cookie name with masked values. A cookie whose name matches an
        // existing key replaces that entry.
        cookieJar.loadForRequest(request.url).forEach {
            requestInfoMap[it.name] = maskValue(it.value)
        }
        val responseInfoMap = mutableMapOf<String, Any>()
        responseInfoMap["responseCode"] = response.code
        responseInfoMap["responseMessage"] = response.message
        response.headers.names().forEach {
            responseInfoMap[it] = headerValueForLog(it, response.headers.values(it))
        }
        resultMap["requestHeader"] = requestInfoMap
        resultMap["responseHeader"] = responseInfoMap
        return resultMap
    }

    /**
     * Values are joined with ';'. Cookie, Set-Cookie, Authorization and Proxy-Authorization are
     * matched case-insensitively and masked value by value.
     */
    private fun headerValueForLog(name: String, values: List<String>): String {
        val sensitive = name.equals("Cookie", ignoreCase = true)
                || name.equals("Set-Cookie", ignoreCase = true)
                || name.equals("Authorization", ignoreCase = true)
                || name.equals("Proxy-Authorization", ignoreCase = true)
        return if (sensitive) values.joinToString(";") { maskValue(it) } else values.joinToString(";")
    }

    private fun maskValue(value: String): String {
        // Keeps only the length: "abcd" becomes ***(len=4), and an empty value stays empty.
        return if (value.isEmpty()) "" else "***(len=${value.length})"
    }
}
