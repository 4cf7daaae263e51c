/*
 * Converts a NoticeContent to and from a JSON object with the keys alpha, bold, color and content,
 * using Moshi. fromJson starts from a new NoticeContent(), reads each recognised key into a local
 * value plus a "set" flag, and skips every other key. Only after the object is closed does it copy
 * the flagged values onto the instance, so any key missing from the input keeps the default that
 * NoticeContent gives it. toJson writes all four keys in a fixed order. Both directions use the
 * delegate adapters that the constructor builds once from the supplied Moshi.
 */
package com.netease.cloudmusic.live.demo.notice.meta

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NoticeContentJsonAdapter(moshi: Moshi) : JsonAdapter<NoticeContent>() {
    /**
     * selectName returns the position in this list (0 alpha, 1 bold, 2 color, 3 content), and the
     * branches of the when in fromJson rely on that order; reordering one side alone puts values
     * into the wrong fields.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("alpha", "bold", "color", "content")

    private val floatAdapter: JsonAdapter<Float> =
            moshi.adapter<Float>(
                    Float::class.java, emptySet(), "alpha"
            )

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter<Boolean>(
                    Boolean::class.java, emptySet(), "bold"
            )

    /**
     * Serves both color and content, since both are non-null strings; the "color" argument only
     * labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter<String>(
                    String::class.java, emptySet(),
                    "color"
            )

    override fun fromJson(reader: JsonReader): NoticeContent {
        // Keys absent from the input leave the defaults of this instance untouched; for example
        // {"bold":true} changes bold and nothing else.
        var result = NoticeContent()
        var alpha_result: Float? = null
        var alpha_set = false
        var bold_result: Boolean? = null
        var bold_set = false
        var color_result: String? = null
        var color_set = false
        var content_result: String? = null
        var content_set = false
        
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here does not become a null alpha: Util.unexpectedNull builds a
                    // JsonDataException carrying the reader's path, and it is thrown.
                    alpha_result = floatAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("alpha", "alpha",
                                    reader)
                    alpha_set = true
                }
                1 -> {
                    bold_result = booleanAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("bold", "bold",
                                    reader)
                    bold_set = true
                }
                2 -> {
                    color_result = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("color", "color",
                                    reader)
                    color_set = true
                }
                3 -> {
                    content_result = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("content",
                                    "content", reader)
                    content_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName drops the unmatched key and skipValue drops its entire value,
                    // nested objects included, so the next hasNext/selectName starts at a name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        
        with(result) {
            // The !! cannot fail, because a flag is only set after a non-null value was stored. If
            // a key repeats, the last occurrence wins.
            this.alpha = if (alpha_set) alpha_result!! else this.alpha
            this.bold = if (bold_set) bold_result!! else this.bold
            this.color = if (color_set) color_result!! else this.color
            this.content = if (content_set) content_result!! else this.content
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: NoticeContent?) {
        if (value_ == null) {
            // Callers that need to write null must use nullSafe(), as the message says; this
            // adapter always expects an instance.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("alpha")
        floatAdapter.toJson(writer, value_.alpha)
        writer.name("bold")
        booleanAdapter.toJson(writer, value_.bold)
        writer.name("color")
        stringAdapter.toJson(writer, value_.color)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    /**
     * The capacity 35 is the exact length of the text: 21 characters of prefix, 13 of
     * "NoticeContent" and 1 for ")".
     */
    override fun toString(): String = buildString(35) {
            append("GeneratedJsonAdapter(").append("NoticeContent")
                .append(')')
        }
}
