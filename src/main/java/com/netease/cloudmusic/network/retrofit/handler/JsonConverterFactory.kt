package com.netease.cloudmusic.network.retrofit.handler

import com.netease.cloudmusic.network.retrofit.ApiResult
import com.netease.cloudmusic.network.retrofit.converter.ResponseBodyConverter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import okhttp3.ResponseBody
import okio.Buffer
import org.json.JSONObject
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Reads response bodies with Moshi. An [ApiResult] is read from the `{code, message, data}`
 * envelope, its data with the adapter of the result's type argument, and the error handler is
 * told about the codes it handles. Strings and primitives are left to the scalar converters.
 */
class JsonConverterFactory(
    private val bodyConverter: ResponseBodyConverter,
    private val moshi: Moshi,
    private val errorHandler: RetrofitErrorHandler?
) : Converter.Factory() {

    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *>? {
        val rawType = Types.getRawType(type)
        if (rawType == String::class.java || rawType.isPrimitive || rawType.kotlin.javaPrimitiveType != null) {
            return null
        }
        if (rawType == ApiResult::class.java) {
            val dataType: Type = if (type is ParameterizedType) type.actualTypeArguments[0] else Any::class.java
            // Moshi has no adapter for org.json's JSONObject: such data is taken from the body's text
            val dataAdapter = if (dataType == JSONObject::class.java) null else moshi.adapter<Any>(dataType)
            return Converter<ResponseBody, ApiResult<Any>> { body ->
                val json = bodyConverter.convert(body)
                val result = ApiResult<Any>()
                val reader = JsonReader.of(Buffer().writeUtf8(json))
                reader.beginObject()
                while (reader.hasNext()) {
                    when (reader.nextName()) {
                        "code" -> result.code = reader.nextInt()
                        "message", "msg" -> result.message = if (reader.peek() == JsonReader.Token.NULL) reader.nextNull<String>() else reader.nextString()
                        "data" -> result.data = if (dataAdapter != null) dataAdapter.fromJson(reader) else {
                            reader.skipValue()
                            JSONObject(json).optJSONObject("data")
                        }
                        else -> reader.skipValue()
                    }
                }
                reader.endObject()
                if (errorHandler != null && errorHandler.handledCodes().contains(result.code)) {
                    errorHandler.handleError(result, json)
                }
                result
            }
        }
        val adapter = moshi.adapter<Any>(type)
        return Converter<ResponseBody, Any> { body -> adapter.fromJson(bodyConverter.convert(body)) }
    }
}
