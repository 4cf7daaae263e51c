package com.netease.lookabroad.appcommon.storage

import com.netease.cloudmusic.core.iaws.BucketType

/** Where the app's uploads (pictures, logs) go in the object store. */
object StorageConfig {
    private val BUCKET = BucketType("mimolive-upload", "image", "mimolive")

    @JvmStatic
    fun getBucketType(): BucketType = BUCKET
}
