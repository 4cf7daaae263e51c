/*
 * Models the reply sent back across the JS bridge for a JsMessage. It has three parts: a header
 * with the success flag and the success and error callback strings, a meta part with timestamp and
 * raw text, and a body with status code, message and JSON data. Replies are made either by
 * parseResponse, which rebuilds a response from callback strings, or by the companion's factories,
 * which all end in build. build writes the body's JSON text into the success callback for code 200
 * and into the error callback otherwise. parseResponse reads the code back from that error
 * callback, so the two agree on this layout.
 */
package com.netease.cloudmusic.core.jsbridge.message

import android.text.TextUtils
import org.json.JSONException
import org.json.JSONObject

class JsResponse {
    var module: String = ""
        private set
    private var type: String = ""
    val dataString: String
        get() {
            return this.meta.data
        }
    val rawJson: String
        get() {
            return this.meta.rawJson
        }
    val timestamp: Long
        get() {
            return this.meta.timestamp
        }
    val isSuccess: Boolean
        get() {
            return this.meta.success
        }
    val meta = ResponseMeta()
    val body = ResponseBody2()
    val header = ResponseHeader()

    constructor() {
    }

    /**
     * Copies the message's timestamp, and stores its objectId and event in meta.rawJson and
     * meta.data, where the rawJson and dataString properties expose them.
     */
    constructor(msg: JsMessage) {
        this.meta.timestamp = msg.timestamp
        this.meta.rawJson = msg.objectId
        this.meta.data = msg.event
        this.module = msg.module
        this.type = msg.type
    }

    class ResponseHeader {
        var errorCallback: String? = null
        var successCallback: String? = null
        var success: Boolean = false
    }

    class ResponseMeta {
        var timestamp: Long = 0
        /**
         * Defaults to the JSON text of an empty string, the same value parseResponse uses when
         * rawJson is null.
         */
        var rawJson: String = "\"\""
        var data: String = ""
        var success: Boolean = true
    }

    class ResponseBody2 {
        var code: Int = 200
        var message: String = ""
        var data: JSONObject = JSONObject()
        val dataString: String
            get() {
                return this.data.toString()
            }
    }

    companion object RpcResponses {
        // The code is read from the error callback JSON; a missing error callback means success.
        @JvmStatic
        fun parseResponse(timestamp: Long, errorCallback: String?, successCallback: String?, success: Boolean, rawJson: String?): JsResponse {
            val response = JsResponse()
            response.header.errorCallback = errorCallback
            response.header.successCallback = successCallback
            response.header.success = success
            response.meta.timestamp = timestamp
            response.meta.rawJson = rawJson ?: "\"\""
            response.meta.success = success
            // A non-empty error callback must be a JSON object with an integer "code"; unparsable
            // text or a missing key gives 500. Example: errorCallback {"code":404} gives code 404,
            // body data from that same object and message CODE_NOT_FOUND.
            response.body.code = if (TextUtils.isEmpty(response.header.errorCallback)) 200 else
                try {
                    JSONObject(response.header.errorCallback ?: "").getInt("code")
                } catch (e: JSONException) {
                    e.printStackTrace()
                    500
                }
            // If the chosen callback is null or not a JSON object, the error is swallowed and data
            // stays empty. An error callback whose code is 200 still takes its data from the
            // success callback.
            try {
                if (response.body.code != 200) {
                    response.body.data = JSONObject(response.header.errorCallback ?: "")
                } else {
                    response.body.data = JSONObject(response.header.successCallback ?: "")
                }
            } catch (e: JSONException) {
            }
            response.body.message = this.messageForCode(response.body.code)
            return response
        }

        fun withData(msg: JsMessage?, code: Int, data: JSONObject): JsResponse {
            return this.build(msg, code, "", data, true)
        }

        @JvmStatic
        fun withCode(msg: JsMessage?, code: Int): JsResponse {
            return this.withMessage(msg, code, "")
        }

        /**
         * Like withCode and withData, this marks the response successful whatever the code; only
         * failure sets success to false.
         */
        fun withMessage(msg: JsMessage?, code: Int, message: String): JsResponse {
            return this.buildResponse(msg, code, message, JSONObject(), true)
        }

        @JvmStatic
        fun failure(msg: JsMessage?, code: Int): JsResponse {
            return this.buildResponse(msg, code, "", JSONObject(), false)
        }

        @JvmStatic
        fun ok(msg: JsMessage?): JsResponse {
            return this.buildOk(msg, JSONObject(), true)
        }

        @JvmStatic
        fun okWithData(msg: JsMessage?, json: JSONObject?): JsResponse {
            return this.buildOk(msg, json ?: JSONObject(), true)
        }

        @JvmStatic
        fun okWithValues(msg: JsMessage?, vararg keysAndValues: Any?): JsResponse {
            return this.buildOk(msg, JsonBuilder.toJson(*keysAndValues), true)
        }

        @JvmStatic
        fun okWithJson(msg: JsMessage?, json: String?): JsResponse {
            // Null or malformed JSON gives an empty data object, which still gets code 200.
            return this.okWithData(msg ?: JsMessage(), JsonBuilder.parse(json))
        }

        // The data is passed to the success callback for code 200, otherwise to the error callback.
        private fun build(msg: JsMessage?, code: Int, message: String?, json: JSONObject, success: Boolean): JsResponse {
            val response = JsResponse(msg ?: JsMessage())
            response.meta.success = success
            response.body.code = code
            response.body.message = if (TextUtils.isEmpty(message)) this.messageForCode(code) else message ?: ""
            response.body.data = json
            // isNull is true both for a missing key and for JSON null, so the status code is added
            // unless the caller's data already has a code. The caller's object itself is changed,
            // not a copy. Example: failure(msg, 404) gives data {"code":404}, an errorCallback
            // with that text and success false.
            if (response.body.data.isNull("code")) {
                response.body.data.put("code", response.body.code)
            }
            response.header.success = success
            if (code == 200) {
                response.header.successCallback = response.body.dataString
            } else {
                response.header.errorCallback = response.body.dataString
            }
            return response
        }

        private fun buildResponse(msg: JsMessage?, code: Int, message: String?, json: JSONObject, success: Boolean): JsResponse {
            return this.build(msg, code, message, json, success)
        }

        private fun buildOk(msg: JsMessage?, json: JSONObject, success: Boolean): JsResponse {
            return this.build(msg, 200, "", json, success)
        }

        /**
         * Codes not listed give an empty string, so build and parseResponse then leave the message
         * empty.
         */
        private fun messageForCode(code: Int): String {
            val message: String
            when (code) {
                200 -> {
                    message = "CODE_OK"
                }
                400 -> {
                    message = "CODE_BAD_REQUEST"
                }
                402 -> {
                    message = "CODE_UNAUTHORIZED_LEGACY"
                }
                401 -> {
                    message = "CODE_UNAUTHORIZED"
                }
                403 -> {
                    message = "CODE_FORBIDDEN"
                }
                404 -> {
                    message = "CODE_NOT_FOUND"
                }
                406 -> {
                    message = "CODE_NOT_ACCEPTABLE"
                }
                500 -> {
                    message = "CODE_ERROR"
                }
                else -> {
                    message = ""
                }
            }
            return message
        }
    }
}
