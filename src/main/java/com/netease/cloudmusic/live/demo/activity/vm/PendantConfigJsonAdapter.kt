/*
 * Converts PendantConfig to and from JSON for Moshi. Reading walks the object's keys by position
 * in the options table and applies defaults for absent keys. realShowUrl is assigned onto the
 * built object, because the constructor does not take it. Writing emits the same four keys, with
 * realShowUrl taken from the getter.
 */
package com.netease.cloudmusic.live.demo.activity.vm

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PendantConfigJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PendantConfig>() {
  /**
   * The order of these names gives the indexes 0 to 3 that the when branch in fromJson matches on.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "bizType", "configContent",
      "realShowUrl")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "bizType")

  private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
      moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java),
      emptySet(), "configContent")

  override fun fromJson(reader: JsonReader): PendantConfig {
    // These starting values match the constructor defaults, so keys missing from the JSON keep the
    // same result as PendantConfig().
    var id: Long = 0
    var bizType: String = ""
    var configContent: Map<String, Any>? = null
    var realShowUrl: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for id, bizType or realShowUrl throws through Util.unexpectedNull.
        // Only configContent accepts null.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> bizType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bizType",
            "bizType", reader)
        2 -> configContent = nullableMapOfStringAnyAdapter.fromJson(reader)
        3 -> realShowUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("realShowUrl",
            "realShowUrl", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PendantConfig(
        id = id,
        bizType = bizType,
        configContent = configContent
    ).apply {
        // If realShowUrl is absent, the object keeps its empty field, so the getter falls back to
        // rawShowUrl.
        this.realShowUrl = realShowUrl ?: this.realShowUrl
    }
  }

  override fun toJson(writer: JsonWriter, value_: PendantConfig?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("bizType")
    stringAdapter.toJson(writer, value_.bizType)
    writer.name("configContent")
    nullableMapOfStringAnyAdapter.toJson(writer, value_.configContent)
    writer.name("realShowUrl")
    // This is written through the getter, so an empty field is serialized as rawShowUrl. Reading
    // that JSON back then stores the value in the field.
    stringAdapter.toJson(writer, value_.realShowUrl)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PendantConfig").append(')')
  }
}
