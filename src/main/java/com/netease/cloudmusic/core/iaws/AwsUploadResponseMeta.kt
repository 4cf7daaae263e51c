/*
 * Upload response metadata, including temporary credentials; the reporter nulls token and
 * secretAccessKey before serializing it. The defaults allow construction without arguments.
 */
package com.netease.cloudmusic.core.iaws

import com.netease.cloudmusic.INoProguard

data class AwsUploadResponseMeta(
    var bucket: String? = "",
    var token: String? = "",
    var docId: String? = "",
    var key: String? = "",
    var region: String? = "",
    var resourceId: Long? = 0L,
    var channel: Int? = 0,
    var accessKeyId: String? = "",
    var secretAccessKey: String? = ""
) : INoProguard
