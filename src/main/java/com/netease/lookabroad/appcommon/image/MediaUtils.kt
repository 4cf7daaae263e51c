package com.netease.lookabroad.appcommon.image

import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore

object MediaUtils {

    /**
     * Mime types match by substring, so "image/png" picks Images. Null and other types fall back
     * to the external Files URI.
     */
    private fun isImage(mimeType: String?) = mimeType?.contains("image") ?: false
    private fun isVideo(mimeType: String?) = mimeType?.contains("video") ?: false

    fun buildContentUri(id: Long, mimeType: String?): Uri = ContentUris.withAppendedId(
        when {
            isImage(mimeType) -> MediaStore.Images.Media.EXTERNAL_CONTENT_URI
            isVideo(mimeType) -> MediaStore.Video.Media.EXTERNAL_CONTENT_URI
            else -> MediaStore.Files.getContentUri("external")
        }, id
    )

    fun toFileUrl(url: String) = "file://$url"

    fun isAndroidQOrLater() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    /**
     * The SDK check comes first and short-circuits, so isExternalStorageLegacy, which was added in
     * API 29, runs only where it exists.
     */
    fun isScopedStorageEnabled() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !Environment.isExternalStorageLegacy()
}
