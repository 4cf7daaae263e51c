/*
 * Serializable data holder whose fields are all nullable, so callers must null-check each one.
 */
package com.netease.cloudmusic.core.webcache.vo

import java.io.Serializable

data class SplitInfo(
    val appJson: AppJson?,
    val basePkgId: String?,
    val baseversion: String?
) : Serializable
