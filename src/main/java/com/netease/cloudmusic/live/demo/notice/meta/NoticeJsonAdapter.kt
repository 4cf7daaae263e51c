/*
 * Converts a Notice to and from a JSON object with thirteen keys, using Moshi. fromJson starts
 * from a new Notice(), reads each recognised key into a local value plus a "set" flag, skips
 * unknown keys, and copies the flagged values onto the instance only at the end, so absent keys
 * keep Notice's defaults. Two rules apply to the keys. List and map keys accept a JSON null and
 * store it, which replaces the default. The int, long and string keys reject null with a
 * JsonDataException. toJson writes every key in a fixed order through the same delegate adapters,
 * which the constructor creates once.
 */
package com.netease.cloudmusic.live.demo.notice.meta

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NoticeJsonAdapter(moshi: Moshi) : JsonAdapter<Notice>() {
    /**
     * selectName returns this list's index (0 announcementList through 12 type), and the numeric
     * branches in fromJson must follow the same order; adding a key means appending here and
     * adding a matching branch.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "announcementList",
            "announcementMap",
            "announcementType",
            "bgColor",
            "borderColor",
            "duration",
            "extraInfo",
            "h5Url",
            "imageDtos",
            "liveRoomNos",
            "orpheusUrl",
            "targetLiveRoomNo",
            "type"
        )

    private val nullableListOfNoticeContentAdapter: JsonAdapter<List<NoticeContent>?> =
        moshi.adapter<List<NoticeContent>?>(
            Types.newParameterizedType(List::class.java, NoticeContent::class.java),
            emptySet(), "announcementList"
        )

    /**
     * Because the value type is Any, Moshi's built-in object adapter decides the value classes:
     * strings, booleans, Doubles for every JSON number, Lists, Maps or null.
     */
    private val nullableMapOfStringNullableAnyAdapter: JsonAdapter<Map<String, Any?>?> =
        moshi.adapter<Map<String, Any?>?>(
            Types.newParameterizedType(
                Map::class.java, String::class.java, Any::class.java
            ), emptySet(), "announcementMap"
        )

    /**
     * Shared by announcementType and type; the "announcementType" argument only labels the lookup.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter<Int>(
            Int::class.java, emptySet(),
            "announcementType"
        )

    /**
     * Shared by bgColor and borderColor, which have the same nullable List<String> shape.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter<List<String>?>(
            Types.newParameterizedType(List::class.java, String::class.java),
            emptySet(), "bgColor"
        )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(
            Long::class.java, emptySet(),
            "duration"
        )

    /**
     * Serves extraInfo, h5Url and orpheusUrl, all non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(
            String::class.java, emptySet(),
            "extraInfo"
        )

    private val nullableListOfImageInfoAdapter: JsonAdapter<List<ImageInfo>?> =
        moshi.adapter<List<ImageInfo>?>(
            Types.newParameterizedType(List::class.java, ImageInfo::class.java),
            emptySet(), "imageDtos"
        )

    /**
     * javaObjectType gives java.lang.Long, because list elements are boxed; the primitive long
     * class cannot be a type argument.
     */
    private val nullableListOfLongAdapter: JsonAdapter<List<Long>?> =
        moshi.adapter<List<Long>?>(
            Types.newParameterizedType(List::class.java, Long::class.javaObjectType),
            emptySet(), "liveRoomNos"
        )

    override fun fromJson(reader: JsonReader): Notice {
        // Fields never mentioned in the JSON keep the values set by this constructor call.
        var result = Notice()
        var announcementList_result: List<NoticeContent>? = null
        var announcementList_set = false
        var announcementMap_result: Map<String, Any?>? = null
        var announcementMap_set = false
        var announcementType_result: Int? = null
        var announcementType_set = false
        var bgColor_result: List<String>? = null
        var bgColor_set = false
        var borderColor_result: List<String>? = null
        var borderColor_set = false
        var duration_result: Long? = null
        var duration_set = false
        var extraInfo_result: String? = null
        var extraInfo_set = false
        var h5Url_result: String? = null
        var h5Url_set = false
        var imageDtos_result: List<ImageInfo>? = null
        var imageDtos_set = false
        var liveRoomNos_result: List<Long>? = null
        var liveRoomNos_set = false
        var orpheusUrl_result: String? = null
        var orpheusUrl_set = false
        var targetLiveRoomNo_result: Long? = null
        var targetLiveRoomNo_set = false
        var type_result: Int? = null
        var type_set = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // No null check here: {"announcementList":null} sets the flag and later
                    // overwrites the default with null.
                    announcementList_result = nullableListOfNoticeContentAdapter.fromJson(reader)
                    announcementList_set = true
                }
                1 -> {
                    announcementMap_result = nullableMapOfStringNullableAnyAdapter.fromJson(reader)
                    announcementMap_set = true
                }
                2 -> {
                    // Unlike the list branches, {"announcementType":null} throws a
                    // JsonDataException that names the path instead of storing null.
                    announcementType_result = (intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "announcementType", "announcementType", reader
                    ))
                    announcementType_set = true
                }
                3 -> {
                    bgColor_result = nullableListOfStringAdapter.fromJson(reader)
                    bgColor_set = true
                }
                4 -> {
                    borderColor_result = nullableListOfStringAdapter.fromJson(reader)
                    borderColor_set = true
                }
                5 -> {
                    // duration and targetLiveRoomNo both read through longAdapter, and both reject
                    // null the same way.
                    duration_result = (longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "duration", "duration", reader
                    ))
                    duration_set = true
                }
                6 -> {
                    extraInfo_result = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "extraInfo", "extraInfo", reader
                    ))
                    extraInfo_set = true
                }
                7 -> {
                    h5Url_result = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "h5Url", "h5Url", reader
                    ))
                    h5Url_set = true
                }
                8 -> {
                    imageDtos_result = nullableListOfImageInfoAdapter.fromJson(reader)
                    imageDtos_set = true
                }
                9 -> {
                    // Elements are decoded as Longs by the boxed-Long adapter, not as the Doubles
                    // the Any map would give.
                    liveRoomNos_result = nullableListOfLongAdapter.fromJson(reader)
                    liveRoomNos_set = true
                }
                10 -> {
                    orpheusUrl_result = (stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "orpheusUrl", "orpheusUrl", reader
                    ))
                    orpheusUrl_set = true
                }
                11 -> {
                    targetLiveRoomNo_result = (longAdapter.fromJson(
                        reader
                    ) ?: throw Util.unexpectedNull(
                        "targetLiveRoomNo", "targetLiveRoomNo", reader
                    ))
                    targetLiveRoomNo_set = true
                }
                12 -> {
                    type_result = (intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "type", "type", reader
                    ))
                    type_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName and skipValue together consume the unknown key and all of its
                    // value, so the loop stays aligned on the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        with(result) {
            this.announcementList =
                if (announcementList_set) announcementList_result else this.announcementList
            this.announcementMap =
                if (announcementMap_set) announcementMap_result else this.announcementMap
            this.announcementType =
                if (announcementType_set) announcementType_result!! else this.announcementType
            this.bgColor = if (bgColor_set) bgColor_result else this.bgColor
            this.borderColor = if (borderColor_set) borderColor_result else this.borderColor
            this.duration = if (duration_set) duration_result!! else this.duration
            this.extraInfo = if (extraInfo_set) extraInfo_result!! else this.extraInfo
            this.h5Url = if (h5Url_set) h5Url_result!! else this.h5Url
            this.imageDtos = if (imageDtos_set) imageDtos_result else this.imageDtos
            this.liveRoomNos = if (liveRoomNos_set) liveRoomNos_result else this.liveRoomNos
            this.orpheusUrl = if (orpheusUrl_set) orpheusUrl_result!! else this.orpheusUrl
            this.targetLiveRoomNo =
                if (targetLiveRoomNo_set) targetLiveRoomNo_result!! else this.targetLiveRoomNo
            this.type = if (type_set) type_result!! else this.type
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: Notice?) {
        if (value_ == null) {
            // A null Notice is refused here; wrapping with nullSafe() is how callers write JSON
            // null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("announcementList")
        // A null list is passed to the nullable delegate as is; whether the key then appears as
        // null or is left out depends on the writer's serializeNulls setting.
        nullableListOfNoticeContentAdapter.toJson(writer, value_.announcementList)
        writer.name("announcementMap")
        nullableMapOfStringNullableAnyAdapter.toJson(writer, value_.announcementMap)
        writer.name("announcementType")
        intAdapter.toJson(writer, value_.announcementType)
        writer.name("bgColor")
        nullableListOfStringAdapter.toJson(writer, value_.bgColor)
        writer.name("borderColor")
        nullableListOfStringAdapter.toJson(writer, value_.borderColor)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("extraInfo")
        stringAdapter.toJson(writer, value_.extraInfo)
        writer.name("h5Url")
        stringAdapter.toJson(writer, value_.h5Url)
        writer.name("imageDtos")
        nullableListOfImageInfoAdapter.toJson(writer, value_.imageDtos)
        writer.name("liveRoomNos")
        nullableListOfLongAdapter.toJson(writer, value_.liveRoomNos)
        writer.name("orpheusUrl")
        stringAdapter.toJson(writer, value_.orpheusUrl)
        writer.name("targetLiveRoomNo")
        longAdapter.toJson(writer, value_.targetLiveRoomNo)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.endObject()
    }

    /**
     * The capacity 28 matches the final length: 21 characters of prefix, 6 of "Notice" and 1 for
     * ")".
     */
    override fun toString() = buildString(28) {
        append("GeneratedJsonAdapter(").append("Notice")
            .append(')')
    }
}
