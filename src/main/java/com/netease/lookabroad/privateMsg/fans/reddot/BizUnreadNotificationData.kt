package com.netease.lookabroad.privateMsg.fans.reddot

/**
 * One unread notification of a business type (for example "notice_followed"): the unread total
 * and the increment since the previous one.
 */
data class BizUnreadNotificationData(
    val bizType: String,
    val totalCount: Long,
    val incrementalCount: Long
)
