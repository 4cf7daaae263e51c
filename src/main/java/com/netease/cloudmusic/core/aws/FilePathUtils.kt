/*
 * Sorts path strings into kinds by plain substring checks and resolves the file name behind either
 * a file URI or a plain storage path.
 */
package com.netease.cloudmusic.core.aws

import android.net.Uri
import java.io.File

fun String.belongFilePaths() = isFilePath() || isStoragePath()

/**
 * Returns the name of an existing regular file and throws IllegalArgumentException for anything
 * else. A string containing "file" goes through Uri.parse first, even if it also contains
 * "/storage", so "/storage/x/profile.jpg" takes the URI branch.
 */
fun getWrapperFileName(path: String): String {
    return if (path.isFilePath()) {
        val uri = Uri.parse(path)
        val p = uri.path ?: ""
        val file = File(p)
        if (file.exists() && file.isFile) {
            file.name
        } else {
            throw IllegalArgumentException("getWrapperFile path must be a file or file uri and can't be empty")
        }
    } else if (path.isStoragePath()) {
        val file = File(path)
        if (file.exists() && file.isFile) {
            file.name
        } else {
            throw IllegalArgumentException("getWrapperFile path must be a file or file uri and can't be empty")
        }
    } else {
        throw IllegalArgumentException("getWrapperFile path must be a file or file uri and can't be empty")
    }
}

/**
 * "content://media....."
 */
fun String.isContentPath() = contains("content")

/**
 * "file://...."
 */
fun String.isFilePath() = contains("file")

/**
 * "/storage.....", "/data/....."
 */
fun String.isStoragePath() = contains("/storage") || contains("/data")
