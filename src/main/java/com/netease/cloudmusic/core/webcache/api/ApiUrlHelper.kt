/*
 * URL helpers for the API cache. They fill ${name} placeholders from a params map and build a
 * canonical URL key with sorted query parameters, so the same request always yields the same
 * string. runOnMain runs a block on the main looper, at once if the caller is already on it.
 */
package com.netease.cloudmusic.core.webcache.api

import android.net.Uri
import android.os.Looper
import com.netease.cloudmusic.common.TaskExecutor
import org.json.JSONObject

internal object ApiUrlHelper {

    fun replacePlaceholders(url: String, params: Map<String, String>): String {
        // Each key replaces every occurrence of its placeholder, e.g. "a/${id}" with id=5 becomes
        // "a/5", and keys with no placeholder leave the text unchanged.
        return params.keys.fold(url) { result, key ->
            val placeholder = "\${${key}}"
            if (result.contains(placeholder)) {
                result.replace(placeholder, params[key] ?: "")
            } else {
                result
            }
        }
    }

    fun resolveParams(query: JSONObject?, params: Map<String, String>): Map<String, Any> {
        return query?.let {
            val keys = it.keys()
            keys?.let {
                val paramMap = mutableMapOf<String, Any>()
                while (it.hasNext()) {
                    val key = it.next()
                    var value = query[key]
                    // Only a value that is entirely a placeholder is substituted, with the name
                    // trimmed, e.g. "${ uid }" with uid=7 becomes "7". An unknown name keeps the
                    // placeholder text.
                    if (value is String && value.startsWith("\${") && value.endsWith("}")) {
                        value = params[value.substring(2, value.length - 1).trim()] ?: value
                    }
                    paramMap[key] = value
                }
                paramMap
            }
        } ?: emptyMap()
    }

    fun resolveUrl(url: String, query: JSONObject?, params: Map<String, String>): String {
        val param = if (query != null) {
            // Copies the query so that the put calls below do not change the caller's object.
            JSONObject(query.toString())
        } else {
            JSONObject()
        }
        val uri = Uri.parse(url)
        for (name in uri.queryParameterNames) {
            // URL parameters only fill names that are missing or null in query, so query wins,
            // e.g. ?a=1&b=2 with query {a:3} gives a=3 and b=2. For a repeated name,
            // getQueryParameter gives the first value.
            if (param.isNull(name)) {
                param.put(name, uri.getQueryParameter(name))
            }
        }
        val builder = uri.buildUpon().clearQuery()
        val resolved = resolveParams(param, params)
        // Sorting makes the key independent of parameter order: ?b=2&a=1 and ?a=1&b=2 produce the
        // same string.
        for ((key, value) in resolved.toSortedMap()) {
            builder.appendQueryParameter(key, value.toString())
        }
        return builder.build().toString()
    }

    fun parseQuery(url: String): Map<String, String> {
        val query = hashMapOf<String, String>()
        val uri = Uri.parse(url)
        if (uri != null) {
            val names = uri.queryParameterNames ?: emptySet()
            for (name in names) {
                // A parameter with no value is stored as an empty string.
                query[name] = uri.getQueryParameter(name) ?: ""
            }
        }
        return query
    }

    fun runOnMain(block: () -> Unit) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            block()
        } else {
            // When called off the main thread, the block is posted and runs later, after runOnMain
            // has returned.
            TaskExecutor.getMainHandler().post {
                block()
            }
        }
    }
}
