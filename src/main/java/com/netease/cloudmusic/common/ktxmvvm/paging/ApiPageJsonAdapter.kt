/*
 * Converts ApiPage to and from JSON with Moshi. fromJson reads the four known keys and skips any
 * others. It records in a bit mask which defaulted constructor arguments were present. It then
 * builds the object through the Kotlin default-arguments constructor, found by reflection and
 * cached in constructorRef. recordCount is not a constructor parameter, so it is set afterwards.
 * toJson always writes all four keys.
 */
package com.netease.cloudmusic.common.ktxmvvm.paging

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ApiPageJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiPage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("size", "cursor", "more",
      "recordCount")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "size")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "cursor")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "more")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "recordCount")

  @Volatile
  private var constructorRef: Constructor<ApiPage>? = null

  override fun fromJson(reader: JsonReader): ApiPage {
    // These starting values are only placeholders; while a parameter's mask bit stays set, the
    // constructor ignores the passed value and uses the declared default.
    var size: Int? = 0
    var cursor: String? = null
    var more: Boolean? = false
    var recordCount: Int? = null
    // Tells an absent recordCount apart from an explicit null, so a missing key keeps the field's
    // initial 0 while null overwrites it.
    var recordCount_set: Boolean = false
    // All bits set means every defaultable parameter takes its default; JSON holding only cursor
    // leaves -1, giving size 20 and more false.
    var mask0: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          size = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size", "size",
              reader)
          // Clears bit 0, the first constructor parameter, so the parsed size is used instead of
          // 20.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> cursor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cursor",
            "cursor", reader)
        2 -> {
          more = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("more", "more",
              reader)
          // Clears bit 2 for more; bit 1 belongs to cursor, which has no default and is never
          // cleared.
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          recordCount = nullableIntAdapter.fromJson(reader)
          recordCount_set = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The reflected constructor takes the three fields, the Int mask and the marker argument; it
    // is looked up once and reused.
    val localConstructor: Constructor<ApiPage> = this.constructorRef ?:
        ApiPage::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // A missing cursor throws here because it has no default; the trailing null fills the marker
    // parameter.
    val result = localConstructor.newInstance(
        size,
        cursor ?: throw Util.missingProperty("cursor", "cursor", reader),
        more,
        mask0,
        null
    ).apply {
      if (recordCount_set) {
          this.recordCount = recordCount
      }
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: ApiPage?) {
      if (value == null) {
        throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("size")
      intAdapter.toJson(writer, value.size)
      writer.name("cursor")
      stringAdapter.toJson(writer, value.cursor)
      writer.name("more")
      booleanAdapter.toJson(writer, value.more)
      writer.name("recordCount")
      // recordCount is written even when null.
      nullableIntAdapter.toJson(writer, value.recordCount)
      writer.endObject()
  }

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("ApiPage").append(')')
    }
}
