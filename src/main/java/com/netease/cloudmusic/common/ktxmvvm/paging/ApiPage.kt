/*
 * Holds one page's paging state for an API call: the page size, a cursor string and a more flag,
 * plus an optional record count. Equality, hashing and the JSON-string form use only size, cursor
 * and more, so recordCount never affects comparisons. create builds a starting page with the
 * cursor left empty.
 */
package com.netease.cloudmusic.common.ktxmvvm.paging

import com.netease.cloudmusic.utils.AppUtils
import com.squareup.moshi.JsonClass
import org.json.JSONObject

/**
 * 分页信息
 */
@JsonClass(generateAdapter = true)
class ApiPage(
    /**
     * 每页数量大小
     */
    val size: Int = 20,

    val cursor: String,

    val more: Boolean = false
) {
    /**
     * 总数，非必要返回
     */
    var recordCount: Int? = 0

    override fun toString(): String {
        return JSONObject().apply {
            put("size", size)
            put("cursor", cursor)
            put("more", more)
        }.toString()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is ApiPage -> false
            size != other.size -> false
            cursor != other.cursor -> false
            more != other.more -> false

            else -> true
        }
    }

    /**
     * Mixes the same three fields that equals compares, which keeps equal pages at equal hashes.
     */
    override fun hashCode(): Int {
        var result = size
        result = 31 * result + cursor.hashCode()
        result = 31 * result + if (more) 1 else 0
        return result
    }

    companion object {

        fun create(size: Int = 20): ApiPage {
            // A non-positive size throws in debuggable builds; otherwise it falls back to 20, so
            // create(0) returns size 20 and more false.
            if (size <= 0) {
                // for debug
                if (AppUtils.isDebuggable()) {
                    throw RuntimeException("illegality param size $size")
                }
                return create(20)
            }
            return ApiPage(size, "", false)
        }
    }

}
