/*
 * Flattens a Profile into string maps in two forms. toFullMap puts every field it covers, even
 * empty ones, and passes language unchanged. toSparseMap leaves out zero gender, province and
 * city, empty avatarUrl and empty language, and converts language with LanguageMap.toServer. Both
 * add birthday and avatarImgNosKey only when they are non-null, and always include nickname and
 * signature.
 */
package com.netease.lookabroad.appcommon.profile

import com.netease.lookabroad.appcommon.language.LanguageMap

/**
 * profile to map
 */
fun Profile.toFullMap(): Map<String, String> {
    return mutableMapOf<String, String>().apply {
        put("nickname", this@toFullMap.nickname)
        put("gender", this@toFullMap.gender.toString())
        birthday?.let { put("birthday", it.toString()) }
        put("avatarUrl", this@toFullMap.avatarUrl)
        put("province", this@toFullMap.province.toString())
        put("city", this@toFullMap.city.toString())
        // 个性签名
        put("signature", this@toFullMap.signature)
        // 头像 NoS key
        this@toFullMap.avatarImgNosKey?.let { put("avatarImgNosKey", it) }
        put("language", this@toFullMap.language)
    }
}


/**
 * profile to map, leaving out zero or empty gender, province, city, avatarUrl and language
 */
fun Profile.toSparseMap(): Map<String, String> {
    // For example, gender 0, province 12, city 0 and avatarUrl "" give a map with nickname,
    // province "12", signature and the converted language, plus birthday and avatarImgNosKey only
    // if set.
    return mutableMapOf<String, String>().apply {
        put("nickname", this@toSparseMap.nickname)
        if (this@toSparseMap.gender != 0) {
            put("gender", this@toSparseMap.gender.toString())
        }
        birthday?.let { put("birthday", it.toString()) }
        if (this@toSparseMap.avatarUrl.isNotEmpty()) {
            put("avatarUrl", this@toSparseMap.avatarUrl)
        }
        if (this@toSparseMap.province != 0) {
            put("province", this@toSparseMap.province.toString())
        }
        if (this@toSparseMap.city != 0) {
            put("city", this@toSparseMap.city.toString())
        }
        // 个性签名
        put("signature", this@toSparseMap.signature)
        // 头像 NoS key
        this@toSparseMap.avatarImgNosKey?.let { put("avatarImgNosKey", it) }
        if (this@toSparseMap.language.isNotEmpty()) {
            put("language", LanguageMap.toServer(this@toSparseMap.language))
        }
    }
}
