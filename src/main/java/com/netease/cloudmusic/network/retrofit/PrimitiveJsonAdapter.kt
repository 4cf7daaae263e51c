/*
 * Base Moshi adapter for primitive values that tolerates mismatched input. JSON null, a string
 * that parseString rejects with a RuntimeException, or a token that readValue rejects that way all
 * yield defaultValue(). Subclasses supply the three hooks.
 */
package com.netease.cloudmusic.network.retrofit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import java.io.IOException

abstract class PrimitiveJsonAdapter<T> : JsonAdapter<T>() {
    @Throws(IOException::class)
    abstract fun readValue(reader: JsonReader): T
    abstract fun parseString(str: String): T
    abstract fun defaultValue(): T

    override fun fromJson(reader: JsonReader): T? {
        when (reader.peek()) {
            JsonReader.Token.NULL -> {
                reader.nextNull<Any>()
                return defaultValue()
            }
            JsonReader.Token.STRING -> {
                // A quoted number such as "42" takes this path through parseString.
                val str = reader.nextString()
                try {
                    str?.let { return parseString(it) }
                } catch (ignore: RuntimeException) {
                }

                return defaultValue()
            }
            else -> return try {
                readValue(reader)
            } catch (ignore: RuntimeException) {
                // Skipping consumes the rejected token so the reader moves past this value.
                reader.skipValue()
                defaultValue()
            }

        }
    }
}
