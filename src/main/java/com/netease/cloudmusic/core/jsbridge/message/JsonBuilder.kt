/*
 * Converts between org.json objects and Kotlin values for bridge replies. toJson and toJsonString
 * build an object from alternating key/value arguments, toStringMap and toObjectMap flatten an
 * object's top level into a map, and parse turns text into an object, falling back to an empty
 * one.
 */
package com.netease.cloudmusic.core.jsbridge.message

import org.json.JSONException
import org.json.JSONObject

class JsonBuilder {
    companion object JsonBuilderHelper {
        // Arguments alternate between a String key and its value.
        fun toJson(vararg keysAndValues: Any?): JSONObject {
            var json = JSONObject()
            try {
                var idx = 0
                while (idx < keysAndValues.size) {
                    // Only JSONException is caught, so an odd argument count or a non-String key
                    // throws out of the method; a null value leaves that key out.
                    var key: String = keysAndValues[idx] as String
                    json.put(key, keysAndValues[idx + 1])
                    idx += 2
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return json
        }

        @JvmStatic
        fun toJsonString(vararg keysAndValues: Any?): String {
            return this.toJson(*keysAndValues).toString()
        }

        fun toStringMap(json: JSONObject?): Map<String, String> {
            var map = HashMap<String, String>()
            if (json != null) {
                for (key in json.keys()) {
                    // Each value becomes its text, so a nested object or array is stored as JSON
                    // text.
                    map.put(key, json.get(key).toString())
                }
            }
            return map
        }

        fun toObjectMap(json: JSONObject?): Map<String, Any> {
            var map = HashMap<String, Any>()
            if (json != null) {
                for (key in json.keys()) {
                    map.put(key, json.get(key))
                }
            }
            return map
        }

        fun parse(s: String?): JSONObject {
            try {
                return JSONObject(s ?: "")
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            return JSONObject()
        }
    }
}
