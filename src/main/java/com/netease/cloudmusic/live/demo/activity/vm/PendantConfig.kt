/*
 * A pendant config as the server sends it: an id, a bizType and a free-form configContent map. The
 * jump URL, image key, show URL and static flag are read from that map on demand. realShowUrl is a
 * mutable override that is set after construction, for example by the JSON adapter, and falls back
 * to the raw show URL.
 */
package com.netease.cloudmusic.live.demo.activity.vm

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PendantConfig(
        val id: Long = 0,
        val bizType: String = "",
        val configContent: Map<String, Any>? = null) : INoProguard, Serializable {

    /**
     * A missing key or a null value yields "". A value that is present but is not a String fails
     * the cast.
     */
    val jumpUrl: String
        get() {
            return if (configContent?.containsKey(KEY_JUMP_URL) == true) {
                configContent[KEY_JUMP_URL] as String? ?: ""
            } else {
                ""
            }
        }

    val nosKey: String
        get() {
            return if (configContent?.containsKey(KEY_NOS_KEY) == true) {
                configContent[KEY_NOS_KEY] as String? ?: ""
            } else {
                ""
            }
        }

    val rawShowUrl: String
        get() {
            return if (configContent?.containsKey(KEY_SHOW_URL) == true) {
                configContent[KEY_SHOW_URL] as String? ?: ""
            } else {
                ""
            }
        }

    /**
     * This field sits outside the constructor, so data-class copy and equals ignore it. When it is
     * empty, the getter returns rawShowUrl.
     */
    var realShowUrl: String = ""
        get() = if (field.isNullOrEmpty()) {
            rawShowUrl
        } else {
            field
        }

    val isStatic: Boolean
        get() {
            // A missing urlType means static. Any other value, "dynamic" included, makes this
            // false.
            return if (configContent?.containsKey(KEY_URL_TYPE) == true) {
                configContent[KEY_URL_TYPE] as String? == URL_TYPE_STATIC
            } else {
                true
            }
        }

    /**
     * Validity depends only on the raw show URL from configContent, not on the realShowUrl
     * override.
     */
    val isValid: Boolean get() = !rawShowUrl.isNullOrEmpty()

    /**
     * Compares derived values rather than the whole configContent map, so map keys outside these
     * fields do not affect equality.
     */
    override fun equals(other: Any?): Boolean {
        return other is PendantConfig && other.id == id
                && other.bizType == bizType
                && other.nosKey == nosKey
                && other.rawShowUrl == rawShowUrl
                && other.jumpUrl == jumpUrl
                && other.isStatic == isStatic
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + bizType.hashCode()
        result = 31 * result + (configContent?.hashCode() ?: 0)
        return result
    }

    companion object {
        private const val KEY_NOS_KEY = "nosKey"
        private const val KEY_SHOW_URL = "showUrl"
        private const val KEY_JUMP_URL = "jumpUrl"
        private const val KEY_URL_TYPE = "urlType"
        private const val URL_TYPE_STATIC = "static"
        private const val URL_TYPE_DYNAMIC = "dynamic"
    }
}
