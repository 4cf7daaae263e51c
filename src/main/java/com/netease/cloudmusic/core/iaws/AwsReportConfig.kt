/*
 * Holds the upload config fields that the statistics reporter serializes to JSON.
 */
package com.netease.cloudmusic.core.iaws

data class AwsReportConfig(
    private var filename: String? = "",
    val type: String? = "",
    val bucket: String? = "",
    val bizKey: String? = "",
    val antiTag: String? = "",
    val uploadId: String? = ""
)
