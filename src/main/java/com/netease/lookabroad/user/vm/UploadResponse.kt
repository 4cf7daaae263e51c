/*
 * Result of one file upload. A success carries the CDN url and the key, a failure carries the
 * throwable, and both keep the file that was sent. Equality and hashing cover all four fields.
 */
package com.netease.lookabroad.user.vm

import com.netease.cloudmusic.core.iaws.AwsSuccessKey
import java.io.File

class UploadResponse(
    val url: String? = null, val key: AwsSuccessKey? = null, private val throwable: Throwable? = null, val file: File
) {
    /**
     * Success is judged only by the absence of a throwable, so a response with a null url and a
     * null key still counts as a success.
     */
    val isSuccess
        get() = throwable == null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UploadResponse) return false

        if (url != other.url) return false
        if (key != other.key) return false
        if (throwable != other.throwable) return false
        if (file != other.file) return false

        return true
    }

    override fun hashCode(): Int {
        var result = url?.hashCode() ?: 0
        result = 31 * result + (key?.hashCode() ?: 0)
        result = 31 * result + (throwable?.hashCode() ?: 0)
        result = 31 * result + file.hashCode()
        return result
    }

    override fun toString(): String {
        return "UploadResponse(url=$url, awsSuccessKey=$key, throwable=$throwable, file=$file)"
    }

}
