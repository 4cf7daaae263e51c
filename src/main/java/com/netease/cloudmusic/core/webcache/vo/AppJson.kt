/*
 * A Serializable holder for an optional list of UrlBean entries.
 */
package com.netease.cloudmusic.core.webcache.vo

import java.io.Serializable

data class AppJson(val urls: List<UrlBean>?) : Serializable
