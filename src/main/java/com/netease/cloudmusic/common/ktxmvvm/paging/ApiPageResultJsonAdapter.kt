/*
 * Converts ApiPageResult<T> to and from JSON with Moshi. The record element type comes from the
 * first entry of types. page may be absent and then takes its default. records is required.
 * Construction goes through the reflected Kotlin default-arguments constructor, which is cached in
 * constructorRef.
 */
package com.netease.cloudmusic.common.ktxmvvm.paging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class ApiPageResultJsonAdapter<T : Any?>(
  moshi: Moshi,
  types: Array<out Type>,
) : JsonAdapter<ApiPageResult<T>>() {
  private val options: JsonReader.Options = JsonReader.Options.of("page", "records")

  private val apiPageAdapter: JsonAdapter<ApiPage> = moshi.adapter(ApiPage::class.java, emptySet(),
      "page")

  /**
   * Reads records as a List of types[0]; the list's element adapter decides how each record
   * parses.
   */
  private val listOfTNullableAnyAdapter: JsonAdapter<List<T>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, types[0]), emptySet(), "records")

  @Volatile
  private var constructorRef: Constructor<ApiPageResult<T>>? = null

  override fun fromJson(reader: JsonReader): ApiPageResult<T> {
    var page: ApiPage? = null
    var records: List<T>? = null
    // Only bit 0, for page, is ever cleared; if page is absent the bit stays set and the
    // constructor calls ApiPage.create(), giving size 20.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          page = apiPageAdapter.fromJson(reader) ?: throw Util.unexpectedNull("page", "page",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // A JSON null for records throws here; an absent key throws later through missingProperty.
        1 -> records = listOfTNullableAnyAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "records", "records", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The cast is unchecked because reflection on the raw class cannot carry T.
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<ApiPageResult<T>> = this.constructorRef ?:
        (ApiPageResult::class.java.getDeclaredConstructor(ApiPage::class.java, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER) as Constructor<ApiPageResult<T>>).also {
        this.constructorRef = it }
    return localConstructor.newInstance(
        page,
        records ?: throw Util.missingProperty("records", "records", reader),
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ApiPageResult<T>?) {
      // A null result is rejected rather than written as JSON null.
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("page")
      apiPageAdapter.toJson(writer, value.page)
      writer.name("records")
      listOfTNullableAnyAdapter.toJson(writer, value.records)
      writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("ApiPageResult").append(')')
    }
}
