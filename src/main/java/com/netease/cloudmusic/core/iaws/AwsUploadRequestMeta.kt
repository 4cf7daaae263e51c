/*
 * Request metadata for an upload. The secondary constructor copies the name, type, bucket, bizKey
 * and anti tag from an AwsS3UploadConfig and leaves channel at CHANNEL_AWS.
 */
package com.netease.cloudmusic.core.iaws

import com.netease.cloudmusic.INoProguard

/**
 * 请求信息
 */
data class AwsUploadRequestMeta(
    val filename: String,
    val type: String,
    val bucket: String,
    val bizKey: String,
    val antiTag: String? = "",
    val channel: Int = CHANNEL_AWS
) : INoProguard {
    constructor(config: AwsS3UploadConfig) : this(
        filename = config.filename,
        type = config.type,
        bucket = config.bucket,
        bizKey = config.bizKey,
        antiTag = config.antiTag
    )

    companion object {
        const val CHANNEL_AWS = 2
    }
}
