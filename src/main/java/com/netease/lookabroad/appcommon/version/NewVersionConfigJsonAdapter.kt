/*
 * Converts NewVersionConfig to and from JSON objects with Moshi, handing each field to an adapter
 * for its type that is looked up once from the Moshi instance in the constructor. Reading walks
 * the object's names, matches each against a fixed option list by index, and fills local variables
 * that fall back to the data class defaults when a key is absent. Writing emits all five fields in
 * one fixed order.
 */
package com.netease.lookabroad.appcommon.version

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class NewVersionConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<NewVersionConfig>() {
    /**
     * The index order here must match the branches in fromJson: needPopUp is 0 and updateInfo is
     * 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("needPopUp",
        "forceUpdate", "appver", "appcode", "updateInfo")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, kotlin.collections.emptySet(),
            "needPopUp")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        kotlin.collections.emptySet(), "appver")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        kotlin.collections.emptySet(), "appcode")
    private val updateInfoAdapter: JsonAdapter<UpdateInfo> =
        moshi.adapter(UpdateInfo::class.java, kotlin.collections.emptySet(),
            "updateInfo")

    override fun fromJson(reader: JsonReader): NewVersionConfig {
        // Locals start at the defaults, so a missing key keeps its default. A key that is present
        // with an explicit JSON null throws instead, and a repeated key keeps its last value.
        var needPopUp: Boolean? = false
        var forceUpdate: Boolean? = false
        var appver: String? = null
        var appcode: Int? = 0
        var updateInfo: UpdateInfo? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> needPopUp = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("needPopUp", "needPopUp", reader)
                1 -> forceUpdate = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forceUpdate", "forceUpdate", reader)
                2 -> appver = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appver", "appver", reader)
                3 -> appcode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appcode", "appcode", reader)
                4 -> updateInfo = updateInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateInfo", "updateInfo", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returns -1 without consuming the name, so both the name and its
                    // value have to be skipped to move on to the next entry.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return NewVersionConfig(
            needPopUp = needPopUp ?: false,
            forceUpdate = forceUpdate ?: false,
            appver = appver ?: "",
            appcode = appcode ?: 0,
            updateInfo = updateInfo ?: UpdateInfo()
        )
    }

    /**
     * A null value is rejected here; a caller that wants JSON null written must wrap the adapter
     * with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: NewVersionConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("needPopUp")
        booleanAdapter.toJson(writer, value_.needPopUp)
        writer.name("forceUpdate")
        booleanAdapter.toJson(writer, value_.forceUpdate)
        writer.name("appver")
        stringAdapter.toJson(writer, value_.appver)
        writer.name("appcode")
        intAdapter.toJson(writer, value_.appcode)
        writer.name("updateInfo")
        updateInfoAdapter.toJson(writer, value_.updateInfo)
        writer.endObject()
    }

    /**
     * The capacity of 38 is the exact length of "GeneratedJsonAdapter(NewVersionConfig)": 21 + 16
     * + 1 characters.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("NewVersionConfig").append(')')
    }
}
