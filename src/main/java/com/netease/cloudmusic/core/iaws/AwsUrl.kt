/*
 * A host list plus a path, turned into a URL by toRealUrl.
 */
package com.netease.cloudmusic.core.iaws

import com.netease.cloudmusic.INoProguard

data class AwsUrl(
    val hosts: List<String>? = null,
    val uri: String? = ""
) : INoProguard
