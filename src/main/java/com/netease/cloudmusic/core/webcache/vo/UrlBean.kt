/*
 * Serializable pair of a page string and a nullable list of strings.
 */
package com.netease.cloudmusic.core.webcache.vo

import java.io.Serializable

data class UrlBean(
    val page: String?,
    val list: List<String>?
) : Serializable
