/*
 * Converts ImageInfo to and from JSON with Moshi, covering imgRatio, locationType, sizeRatio and
 * url. fromJson matches each key against a prebuilt options table and decodes its value with the
 * float, int or string adapter. An explicit null fails, unknown keys are skipped, and missing keys
 * keep the new object's defaults. toJson requires a non-null value and writes all four fields in a
 * fixed order.
 */
package com.netease.cloudmusic.live.demo.notice.meta

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

class ImageInfoJsonAdapter(moshi: Moshi) : JsonAdapter<ImageInfo>() {

    /**
     * The index order here sets the when branches in fromJson: 0 is imgRatio, 1 locationType, 2
     * sizeRatio, 3 url.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("imgRatio", "locationType", "sizeRatio", "url")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.java, emptySet(), "imgRatio")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "locationType")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "url")


    override fun fromJson(reader: JsonReader): ImageInfo {
        var locationType: Int? = null
        var imgRatio: Float? = null
        var sizeRatio: Float? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any key not listed.
            when (reader.selectName(options)) {
                0 -> imgRatio = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("imgRatio", "imgRatio", reader)
                1 -> locationType = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("locationType", "locationType", reader)
                2 -> sizeRatio = floatAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("sizeRatio", "sizeRatio", reader)
                3 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each field falls back to ImageInfo's own default when its key was missing, so an object
        // holding only url keeps both ratios and the type at their defaults.
        return ImageInfo().also {
            it.imgRatio = imgRatio ?: it.imgRatio
            it.locationType = locationType ?: it.locationType
            it.sizeRatio = sizeRatio ?: it.sizeRatio
            it.url = url ?: it.url
        }
    }

    override fun toJson(writer: JsonWriter, value: ImageInfo?) {
        // A null value throws here; callers that need null output must wrap the adapter with
        // nullSafe.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("imgRatio")
        floatAdapter.toJson(writer, value!!.imgRatio)
        writer.name("locationType")
        intAdapter.toJson(writer, value.locationType)
        writer.name("sizeRatio")
        floatAdapter.toJson(writer, value.sizeRatio)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(31).apply {
            append("GeneratedJsonAdapter(").append("ImageInfo").append(')')
        }.toString()
    }
}
