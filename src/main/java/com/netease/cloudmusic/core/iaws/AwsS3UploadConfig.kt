/*
 * Holds the settings for an S3 upload, read once from a Builder at construction. The Builder
 * collects the file name (from setFile or key), the bucket type, anti tag, upload id and a CDN
 * flag. build() refuses to create a config when no bucket type was set, and type, bucket and
 * bizKey are then read out of that BucketType.
 */
package com.netease.cloudmusic.core.iaws

import com.netease.cloudmusic.INoProguard
import java.io.File

class AwsS3UploadConfig(
    builder: Builder,
) : INoProguard {

    val getCdn = builder.getCdn()
    /**
     * filename is the only mutable field. It starts with the Builder's name, and between setFile
     * and key, whichever was called last wins.
     */
    var filename: String = builder.getFilename()

    // 文件存储的路径区分字段
    val type = builder.getBucketType()?.type ?: ""

    // 文件存储桶
    val bucket = builder.getBucketType()?.bucket ?: ""

    // 请求凭证biz
    val bizKey = builder.getBucketType()?.bizKey ?: ""

    // 防盗链字段
    val antiTag = builder.getAntiTag()

    val uploadId = builder.getUploadId()

    companion object {
        fun newBuilder() = Builder()

        fun builder() = Builder()
    }

    class Builder {

        private var file: File? = null
        private var bucketType: BucketType? = null
        private var filename = ""
        private var extra = ""
        private var antiTag = ""
        private var uploadId = ""

        private var cdn = true

        fun setBucketType(bucketType: BucketType) = apply { this.bucketType = bucketType }

        fun build(): AwsS3UploadConfig {
            // Throws FileCheckException when setBucketType was never called. A config made through
            // build() therefore always has a bucket type, while calling the constructor directly
            // skips this check.
            checkBucketType()
            return AwsS3UploadConfig(this)
        }

        private fun checkBucketType() {
            if (bucketType == null) {
                throw FileCheckException()
            }
        }

        fun setFile(file: File) = apply {
            this.file = file
            this.filename = file.name
        }

        fun file(file: File) = setFile(file)

        /** The object's name in the bucket (the file's own name when set from a file). */
        fun key(key: String) = apply { this.filename = key }

        fun getAntiTag() = antiTag
        fun getBucketType() = bucketType
        fun getFilename() = filename

        fun getCdn() = cdn

        fun getUploadId() = uploadId

        fun setUploadId(id: String) = apply { this.uploadId = id }
    }
}
