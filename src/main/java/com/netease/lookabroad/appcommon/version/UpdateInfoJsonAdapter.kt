/*
 * Converts UpdateInfo to and from a JSON object with keys _en, _in and _zh. Each value is
 * delegated to the UpdateContent adapter that Moshi supplies. As with the other adapter, fromJson
 * tracks which keys were present in a mask. It then picks either the full constructor or the
 * cached defaults constructor, which is looked up once by reflection.
 */
package com.netease.lookabroad.appcommon.version

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateInfoJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateInfo>() {
  /**
   * The position of each key here is the case number handled in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("_en", "_in", "_zh")

  /**
   * A single nested adapter serves all three keys, so they share one parsing path.
   */
  private val updateContentAdapter: JsonAdapter<UpdateContent> =
      moshi.adapter(UpdateContent::class.java, emptySet(), "_en")

  @Volatile
  private var constructorRef: Constructor<UpdateInfo>? = null

  override fun fromJson(reader: JsonReader): UpdateInfo {
    var _en: UpdateContent? = null
    var _in: UpdateContent? = null
    var _zh: UpdateContent? = null
    // Bit 0 stands for _en, bit 1 for _in and bit 2 for _zh. For example, if only _zh appears the
    // mask is 0xfffffffb, and _en and _in get empty UpdateContent defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A null object under a known key is an error, not a default.
          _en = updateContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_en", "_en",
              reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          _in = updateContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_in", "_in",
              reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          _zh = updateContentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("_zh", "_zh",
              reader)
          mask = mask and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // All three low bits are cleared only when every key appeared at least once.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters, use the primary constructor
      return UpdateInfo(
          _en = _en!!,
          _in = _in!!,
          _zh = _zh!!
      )
    } else {
      // There are default parameters, use the constructor w/ DefaultConstructorMarker
      @Suppress("DEPRECATION")
      var localConstructor = constructorRef
      if (localConstructor == null) {
        localConstructor = UpdateInfo::class.java.getDeclaredConstructor(UpdateContent::class.java,
            UpdateContent::class.java, UpdateContent::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        constructorRef = localConstructor
      }
      // The nulls passed in defaulted slots are ignored because their mask bits are still set.
      return localConstructor.newInstance(_en, _in, _zh, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: UpdateInfo?) {
    // Null values are refused, so nullable use needs nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("_en")
    updateContentAdapter.toJson(writer, value._en)
    writer.name("_in")
    updateContentAdapter.toJson(writer, value._in)
    writer.name("_zh")
    updateContentAdapter.toJson(writer, value._zh)
    writer.endObject()
  }

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("UpdateInfo").append(')')
    }
}
