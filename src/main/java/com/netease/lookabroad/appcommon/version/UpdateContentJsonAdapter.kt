/*
 * Converts UpdateContent to and from a JSON object with keys title, content and confirm. fromJson
 * records in a bit mask which keys arrived. If all three were read, it calls the plain
 * constructor. Otherwise it reflectively calls the Kotlin defaults constructor, cached in
 * constructorRef, so the missing fields take their declared defaults. toJson always writes all
 * three keys in a fixed order.
 */
package com.netease.lookabroad.appcommon.version

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateContentJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateContent>() {
  /**
   * selectName returns the position in this list, so the cases 0, 1 and 2 below depend on this
   * order; an unmatched name gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "content", "confirm")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  @Volatile
  private var constructorRef: Constructor<UpdateContent>? = null

  override fun fromJson(reader: JsonReader): UpdateContent {
    var title: String? = null
    var content: String? = null
    var confirm: String? = null
    // Starts as all ones, and each field read clears its own bit. For example, reading only title
    // gives 0xfffffffe, so content and confirm later take defaults.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here; only a missing key falls back to the default.
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          confirm = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("confirm",
              "confirm", reader)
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
    // This value means bits 0 to 2 are all cleared, so every field was set and the !! assertions
    // below hold.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters, use the primary constructor
      return UpdateContent(
          title = title!!,
          content = content!!,
          confirm = confirm!!
      )
    } else {
      // There are default parameters, use the constructor w/ DefaultConstructorMarker
      @Suppress("DEPRECATION")
      var localConstructor = constructorRef
      // The lookup happens once per adapter; a race between threads only repeats it.
      if (localConstructor == null) {
        localConstructor = UpdateContent::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        constructorRef = localConstructor
      }
      // Each set bit in mask makes the synthetic constructor use the default for that argument,
      // replacing the null passed in.
      return localConstructor.newInstance(title, content, confirm, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: UpdateContent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("confirm")
    stringAdapter.toJson(writer, value.confirm)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("UpdateContent").append(')')
    }
}
