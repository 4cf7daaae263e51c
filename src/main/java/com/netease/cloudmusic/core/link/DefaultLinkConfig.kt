/*
 * Loads the bundled default_link_config.json asset on the IO dispatcher and answers string lookups
 * from its "data" object. initConfig has to run first; before that, every lookup returns "". While
 * the load is still running, a lookup blocks its calling thread until the parsed object is ready.
 * Both fields are volatile, so a reader thread sees the values the IO coroutine assigns.
 */
package com.netease.cloudmusic.core.link

import com.netease.cloudmusic.common.AppContext
import java.io.BufferedReader
import java.io.InputStreamReader
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

internal object DefaultLinkConfig {
    @Volatile
    private var configJson: JSONObject? = null
    @Volatile
    private var configDeferred: Deferred<JSONObject?>? = null

    fun getDefaultUrl(key: String): String {
        try {
            // 配置仍在加载时，阻塞等待加载完成
            if (configDeferred?.isActive == true) {
                // A missing key makes getString throw; the catch below logs it and the method
                // returns "". A null result also maps to "".
                return runBlocking { configDeferred?.await()?.getString(key) } ?: ""
            }
            // Taken once loading has finished, or when initConfig was never called; a null
            // configJson gives "".
            return configJson?.getString(key) ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }

    fun initConfig() {
        // Each call starts a new load and replaces the deferred that getDefaultUrl waits on.
        configDeferred = GlobalScope.async(Dispatchers.IO) {
            val inputStream: BufferedReader? = try {
                val context = AppContext.getInstance()
                val inputStream = context.assets.open("default_link_config.json")
                BufferedReader(InputStreamReader(inputStream))
            } catch (e: Exception) {
                e.printStackTrace()
                // If the asset cannot be opened, the reader is null, the loop reads nothing and
                // the parse below fails on the empty text, which leaves configJson null.
                null
            }

            val json = StringBuilder().apply {
                var line = inputStream?.readLine()
                while (line != null) {
                    append(line)
                    line = inputStream?.readLine()
                }
            }

            configJson = try {
                // Only the nested "data" object is kept; if it is missing, the result is also
                // null.
                JSONObject(json.toString()).getJSONObject("data")
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }

            // The deferred finishes with the same object stored in configJson, so callers that
            // waited and later callers see the same data.
            configJson
        }
    }

}
