/*
 * Holds the anchor id and live id that identify one share report.
 */
package com.netease.cloudmusic.live.demo.share

data class ShareRequest(val anchorId: String, val liveId: Long)
