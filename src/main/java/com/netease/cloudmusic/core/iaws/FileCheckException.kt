package com.netease.cloudmusic.core.iaws

import java.io.File

/**
 * Message records the path, whether it exists and whether it is a regular file; without a file,
 * the upload config had no bucket type.
 */
class FileCheckException(file: File? = null) : Throwable(
    if (file == null) "check file error: no bucket type" else "check file error " +
            file.absolutePath + " exit " + file.exists() + " isFile " + file.isFile
)
