package com.netease.cloudmusic.core.iaws

import java.io.File

/**
 * Message records the path, whether it exists and whether it is a regular file.
 */
class FileCheckException(file: File) : Throwable(
    "check file error " +
            file.absolutePath + " exit " + file.exists() + " isFile " + file.isFile
)
