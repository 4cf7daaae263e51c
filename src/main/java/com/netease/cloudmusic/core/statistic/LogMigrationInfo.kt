package com.netease.cloudmusic.core.statistic

import java.io.File

/**
 * What a log migration works on: the legacy log base (per user id), the flush work dir the
 * migrated file is written in, the flush name, the user info written into migrated logs, and the
 * dir the migrated files are moved to (the work dir, or its [dirName] subfolder).
 */
internal class LogMigrationInfo(
    private val legacyBase: String,
    val workDir: String,
    val flushName: String,
    val userInfo: String?
) {
    var dirName: String? = null
    var isRequireLogin: Boolean = false
    var logFetcher: ((String) -> List<File>?)? = null

    val outputDir: String
        get() = if (dirName.isNullOrEmpty()) workDir else workDir + File.separator + dirName

    fun getLegacyDir(id: String): String = legacyBase + File.separator + id

    fun getLegacyAllDir(id: String): String = legacyBase + File.separator + "all" + File.separator + id
}
