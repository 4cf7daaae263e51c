/*
 * An album bucket whose identity is its id alone; name, count and uri are mutable display fields
 * that equals and hashCode ignore, so changing them keeps set and map lookups stable.
 */
package com.netease.lookabroad.appcommon.picker.meta

class Bucket(val id: String) {
    var count: Int = 0
    var name: String = ""
    var uri: String = ""

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Bucket) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun toString(): String {
        return "id = $id" + "name = $name" + "count = $count" + "uri = $uri"
    }


}
