/*
 * Lets Retrofit return org.json JSONObject bodies: the factory offers a converter only for that
 * exact type, and the converter parses the whole body text.
 */
package com.netease.cloudmusic.core.jsbridge.builtin

import okhttp3.ResponseBody
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * 返回 JSONObject 的简单转换工厂
 */
class JsonConverterFactory : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Returning null for any other type lets Retrofit ask its next converter factory.
        if (type == JSONObject::class.java) {
            return JsonObjectConverter()
        }
        return null
    }

    private class JsonObjectConverter : Converter<ResponseBody, JSONObject> {
        /**
         * Text that cannot be parsed is printed, and the call gets a null body instead of failing.
         */
        override fun convert(value: ResponseBody): JSONObject? {
            return try {
                JSONObject(value.string())
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
    }

    companion object {
        fun create(): JsonConverterFactory {
            return JsonConverterFactory()
        }
    }
}
