/*
 * Declares lookups that turn a key into a URL string, optionally with an EnvCustomizer, with query
 * parameters given either as a vararg list or as a map.
 */
package com.netease.cloudmusic.core.ilink

import com.netease.cloudmusic.INoProguard

interface ILinkConfig : INoProguard {
    fun urlStringForKey(key: String, envCustom: EnvCustomizer?, vararg query : String): String
    fun urlStringForKey(key: String, envCustom: EnvCustomizer?, query: Map<String, String>): String
    fun urlStringForKey(key: String, vararg query : String): String
    fun urlStringForKey(key: String, query: Map<String, String>): String
    /**
     * The ByAppKey variants mirror the four plain overloads, adding a leading appKey argument.
     */
    fun urlStringForKeyByAppKey(appKey: String, key: String, envCustom: EnvCustomizer?, vararg query : String): String
    fun urlStringForKeyByAppKey(appKey: String, key: String, envCustom: EnvCustomizer?, query: Map<String, String>): String
    fun urlStringForKeyByAppKey(appKey: String, key: String, vararg query : String): String
    fun urlStringForKeyByAppKey(appKey: String, key: String, query: Map<String, String>): String
}
