/*
 * Converts between file uris and filesystem paths with the androidx toFile and toUri extensions.
 * Any thrown error becomes an empty string instead of propagating.
 */
package com.netease.cloudmusic.core.gallery.image

import android.net.Uri
import androidx.core.net.toFile
import androidx.core.net.toUri
import java.io.File

class UriHelper {

    companion object UriConverter {
        @JvmStatic
        fun uriToPath(uri: Uri?): String? {
            // A null uri gives null. A uri that toFile rejects, such as one whose scheme is not
            // file, gives an empty string.
            return uri?.let {
                return try {
                    val file: File? = it.toFile()
                    file?.path
                } catch (e: Throwable) {
                    ""
                }
            }
        }

        @JvmStatic
        fun parseUriToPath(content: String?): String {
            // Null content is treated as an empty string, so this method never returns null.
            val contentStr = content ?: ""
            return try {
                val uri: Uri = Uri.parse(contentStr)
                val file: File? = uri.toFile()
                file?.path ?: ""
            } catch (e: Throwable) {
                ""
            }
        }

        @JvmStatic
        fun pathToUri(path: String?): String {
            val pathStr = path ?: ""
            return try {
                val uri: Uri? = File(pathStr).toUri()
                uri?.toString() ?: ""
            } catch (e: Throwable) {
                ""
            }
        }
    }
}
