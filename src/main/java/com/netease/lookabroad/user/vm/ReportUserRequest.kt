/*
 * Parameters of one user report. Only userId has no default.
 */
package com.netease.lookabroad.user.vm

data class ReportUserRequest(
    val userId: String,
    val liveId: Long = 0,
    val reportType: Int = 2,
    val reportSubType: Int = 0
) {
    companion object
}
