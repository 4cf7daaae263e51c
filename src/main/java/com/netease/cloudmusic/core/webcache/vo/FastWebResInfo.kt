/*
 * A mutable, Serializable record of one web resource: full package URL and MD5, domains, IDs,
 * version, keyed diff packages, page API configs, and preload flags. state defaults to null.
 */
package com.netease.cloudmusic.core.webcache.vo

import java.io.Serializable

data class FastWebResInfo(var fullMd5: String?,
                          var fullUrl: String?,
                          var domains: List<String>?,
                          var resID: String?,
                          var resVersion: String?,
                          var diffs: Map<String, DiffBean>?,
                          var apiConfig: List<PageConfig>?,
                          var appID: String?,
                          var state: Int? = null,
                          var isNeedPreload: Boolean = false) : Serializable
