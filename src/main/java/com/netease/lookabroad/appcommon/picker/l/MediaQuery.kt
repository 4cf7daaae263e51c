/*
 * Holds one page query's bucket filter, selected images, selection limit and crop flag.
 */
package com.netease.lookabroad.appcommon.picker.l

import com.netease.lookabroad.appcommon.picker.meta.MediaInfo

internal class MediaQuery(
    val bucketId: String,
    val selectedImage: List<MediaInfo>,
    val total: Int,
    val checked: Boolean
)
