package com.netease.cloudmusic.utils

import java.io.File

object DirUtils {
    /** Makes the directory at path with any missing parents; a null path does nothing. */
    @JvmStatic
    fun makeDirs(path: String?): Boolean {
        if (path == null) return false
        val dir = File(path)
        return dir.isDirectory || dir.mkdirs()
    }
}
