/*
 * Holds a URL together with an integer flag that can change.
 */
package com.netease.cloudmusic.core.webcache.api

internal data class LoaderInfo(val url: String, var flag: Int)
