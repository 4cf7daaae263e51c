/*
 * Converts ReviewResult to and from a JSON object with Moshi, passing its single "success" field
 * through a Boolean adapter taken from the Moshi instance. Reading ignores unknown names, and
 * writing always emits the one field.
 */
package com.netease.lookabroad.appcommon.version

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ReviewResultJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReviewResult>() {
    private val options: JsonReader.Options = JsonReader.Options.of("success")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, kotlin.collections.emptySet(),
            "success")

    override fun fromJson(reader: JsonReader): ReviewResult {
        // A missing "success" key leaves it false; an explicit JSON null throws; a repeated key
        // keeps its last value.
        var success: Boolean? = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> success = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("success", "success", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name is left unconsumed when selectName returns -1, so it is skipped
                    // before its value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ReviewResult(
            success = success ?: false
        )
    }

    override fun toJson(writer: JsonWriter, value_: ReviewResult?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("success")
        booleanAdapter.toJson(writer, value_.success)
        writer.endObject()
    }

    /**
     * 34 is the length of "GeneratedJsonAdapter(ReviewResult)": 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("ReviewResult").append(')')
    }
}
