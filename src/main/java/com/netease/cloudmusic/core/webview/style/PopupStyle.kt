/*
 * Describes how a web page popup looks and behaves, built either from a JSON object or from a URL
 * query parameter. fromUrl pulls the JSON out of the URL and hands its nested object to fromJson.
 * fromJson starts from the field defaults below and overwrites only the keys that are present and
 * not JSON null. Colours arrive as strings and are parsed with Color.parseColor; an unparseable
 * colour is logged and leaves that field at its default. The class is Serializable, which
 * PopupState needs because it holds an instance.
 */
package com.netease.cloudmusic.core.webview.style

import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import java.io.Serializable
import org.json.JSONException
import org.json.JSONObject

class PopupStyle : Serializable {
    var aspectRatio = 1.0f // 宽高比
    var positionType = 1
    var color: Int = Color.WHITE
    var alpha = 1.0f //    透明度
    /**
     * Stays -1 only for a default instance or fromJson(null); fromJson with a non-null object
     * always sets a value, 320 when the key is absent.
     */
    var width = -1 //    宽度
    var canClose = true //    是否可以关闭
    var showCloseBtn = false //    是否显示关闭窗口按钮
    var hasEditor = false //    是否拉起键盘
    var borderRadius = 0f //    弹窗圆角
    var isModal = true //    模态
    /**
     * 0 as an ARGB int is fully transparent, so no mask colour is drawn until one is parsed.
     */
    var maskColor: Int = 0 //    弹窗遮罩颜色
    var resizeFont = true
    var refreshEnable = false //    是否开启h5刷新
    var bgRadius = 0f //   背景圆角

    // 渐变背景
    var bgColor1: Int = 0
    var bgColor2: Int = 0
    var bgColor3: Int = 0
    /**
     * Both angle and center are read as plain ints; a non-numeric JSON value becomes 0 through
     * optInt.
     */
    var angle: Int = 0
    var center = 0

    companion object {
        private const val TAG = "Webview"

        /**
         * Returns a new instance every time and never null; a null obj yields all field defaults,
         * including width -1.
         */
        fun fromJson(obj: JSONObject?): PopupStyle {
            val popupStyle = PopupStyle()
            if (null != obj) {
                // isNull is true for both a missing key and an explicit JSON null, so either case
                // keeps the default.
                if (!obj.isNull("aspectRatio")) {
                    // optDouble gives NaN for a value that is not numeric, and that NaN is stored
                    // as is.
                    popupStyle.aspectRatio = obj.optDouble("aspectRatio").toFloat()
                }

                if (!obj.isNull("positionType")) {
                    popupStyle.positionType = obj.optInt("positionType")
                }

                if (!obj.isNull("maskColor")) {
                    val maskColorStr = obj.optString("maskColor")
                    try {
                        // parseColor accepts forms such as #RRGGBB or #AARRGGBB and a set of
                        // colour names; anything else throws.
                        popupStyle.maskColor = Color.parseColor(maskColorStr)
                    } catch (e: IllegalArgumentException) {
                        Log.d(TAG, "color = $maskColorStr")
                        e.printStackTrace()
                    }

                }

                if (!obj.isNull("color")) {
                    val colorStr = obj.optString("color")
                    try {
                        popupStyle.color = Color.parseColor(colorStr)
                    } catch (e: IllegalArgumentException) {
                        Log.d(TAG, "color = $colorStr")
                        e.printStackTrace()
                    }

                }

                // 渐变背景
                if (!obj.isNull("bgColor1")) {
                    val bgColor1Str = obj.optString("bgColor1")
                    try {
                        popupStyle.bgColor1 = Color.parseColor(bgColor1Str)
                    } catch (e: IllegalArgumentException) {
                        Log.d(TAG, "bgColor1 = $bgColor1Str")
                        e.printStackTrace()
                    }

                }
                if (!obj.isNull("bgColor2")) {
                    val bgColor2Str = obj.optString("bgColor2")
                    try {
                        popupStyle.bgColor2 = Color.parseColor(bgColor2Str)
                    } catch (e: IllegalArgumentException) {
                        Log.d(TAG, "bgColor2 = $bgColor2Str")
                        e.printStackTrace()
                    }

                }
                if (!obj.isNull("bgColor3")) {
                    val bgColor3Str = obj.optString("bgColor3")
                    try {
                        popupStyle.bgColor3 = Color.parseColor(bgColor3Str)
                    } catch (e: IllegalArgumentException) {
                        Log.d(TAG, "bgColor3 = $bgColor3Str")
                        e.printStackTrace()
                    }

                }


                if (!obj.isNull("angle")) {
                    popupStyle.angle = obj.optInt("angle")
                }

                if (!obj.isNull("center")) {
                    popupStyle.center = obj.optInt("center")
                }

                if (!obj.isNull("alpha")) {
                    popupStyle.alpha = obj.optDouble("alpha").toFloat()
                }

                if (!obj.isNull("canClose")) {
                    // optBoolean returns false for a value that is neither a boolean nor a
                    // boolean-like string.
                    popupStyle.canClose = obj.optBoolean("canClose")
                }

                if (!obj.isNull("showCloseBtn")) {
                    popupStyle.showCloseBtn = obj.optBoolean("showCloseBtn")
                }

                if (!obj.isNull("width")) {
                    popupStyle.width = obj.optInt("width")
                } else {
                    // For example, {"aspectRatio":0.8} gives width 320, not -1.
                    popupStyle.width = 320
                }

                if (!obj.isNull("hasEditor")) {
                    popupStyle.hasEditor = obj.optBoolean("hasEditor")
                }

                if (!obj.isNull("borderRadius")) {
                    popupStyle.borderRadius = obj.optDouble("borderRadius").toFloat()
                }
                if (!obj.isNull("bgRadius")) {
                    popupStyle.bgRadius = obj.optDouble("bgRadius").toFloat()
                }
                if (!obj.isNull("isModal")) {
                    popupStyle.isModal = obj.optBoolean("isModal")
                }

                if (!obj.isNull("resizeFont")) {
                    popupStyle.resizeFont = obj.optBoolean("resizeFont")
                }

                if (!obj.isNull("refreshEnable")) {
                    popupStyle.refreshEnable = obj.optBoolean("refreshEnable")
                }
            }
            return popupStyle
        }

        /**
         * Returns null when the parameter is missing, empty or not valid JSON, and a default style
         * when the JSON has no "vertical" key.
         */
        fun fromUrl(url: String): PopupStyle? {
            val uri = Uri.parse(url)
            // getQueryParameter returns the decoded value, so percent-encoded JSON in the URL is
            // parsed as plain text.
            val param = uri.getQueryParameter("popupopen")
            if (TextUtils.isEmpty(param)) {
                return null
            }

            var jo: JSONObject? = null
            try {
                // The !! cannot fail here because the isEmpty check above has already returned for
                // null.
                jo = JSONObject(param!!)
                if (!jo.isNull("vertical")) {
                    // If "vertical" is not a JSON object, optJSONObject gives null and fromJson
                    // then returns all defaults with width -1.
                    jo = jo.optJSONObject("vertical")
                    return fromJson(jo)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
                return null
            }

            // Reached for valid JSON that has no "vertical" entry, such as {}.
            return PopupStyle()
        }
    }
}
