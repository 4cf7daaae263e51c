/*
 * Holds one resource's id, name, type, alg and scm and writes them into a fastjson object under
 * keys indexed by the resource's position. Equality and hashing use only id and type.
 */
package com.netease.cloudmusic.bilog

import com.alibaba.fastjson.JSONObject

open class BIBaseResource {

    private var errorPrefix = false
    private var id: String? = null
    private var type: String? = null
    private var name: String? = null
    private var alg: String? = null
    private var scm: String? = null

    /**
     * Builds keys such as "_resource_1_name" for resId 1 and field 1. Field 0, or any other
     * unlisted field, gets the "_id" suffix. Only the id key takes the "ER__resource_" prefix, and
     * only when errorPrefix is true.
     */
    private fun buildKey(resId: Int, field: Int): String {
        val prefix =
            if (errorPrefix && field == 0) "ER__resource_" else "_resource_"
        val suffix = when (field) {
            1 -> "_name"
            2 -> "_type"
            3 -> "_alg"
            4 -> "_scm"
            else -> "_id"
        }
        return "$prefix${resId}$suffix"
    }

    fun putResource(json: JSONObject, resId: Int) {
        // Each field goes through putNullable, so a field holding LOG_NONE is left out of the JSON
        // and a null field is written as an empty string.
        json.putNullable(buildKey(resId, 0), id)
        json.putNullable(buildKey(resId, 1), name)
        json.putNullable(buildKey(resId, 2), type)
        json.putNullable(buildKey(resId, 3), alg)
        json.putNullable(buildKey(resId, 4), scm)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as BIBaseResource

        // Only id and type decide equality, matching hashCode. Name, alg and scm are ignored.
        if (id != other.id) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }
}
