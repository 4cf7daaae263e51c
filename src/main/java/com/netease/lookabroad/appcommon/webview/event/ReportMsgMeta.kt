package com.netease.lookabroad.appcommon.webview.event

import java.io.Serializable

/**
 * One IM message offered to the report page: its id, sender, text and time.
 */
data class ReportMsgMeta(
    var msgId: String = "",
    var fromUserId: String = "",
    var content: String = "",
    var time: Long = 0L,
) : Serializable
