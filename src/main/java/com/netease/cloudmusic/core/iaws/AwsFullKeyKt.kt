/*
 * Joins the upload response's bucket and key with the platform file separator.
 */
package com.netease.cloudmusic.core.iaws

import java.io.File

val AwsSuccessKey.fullKey: String
    get() = "${uploadMeta.bucket}${File.separator}${uploadMeta.key}"
