package com.netease.cloudmusic.live.ground.config

/**
 * Paging and refresh settings PagingBuilder collects for a Pager.
 */
class RefreshConfig {
    /** Number of positions (placeholders) the pager starts with. */
    var pageSize: Int = 8
    /** Delay before the next refresh after a successful load; 0 or less: none. */
    var timeoutMs: Long = 0L
    /** Delay before retrying a failed load. */
    var intervalMs: Long = 3000L
    /** Failed loads in a row after which no retry is scheduled. */
    var retryCount: Int = 3
    /** Load as soon as the pager is built. */
    var autoRefresh: Boolean = true
    /** Reload the whole list on every single-item update. */
    var loading: Boolean = false
    /** Run after every single-item update. */
    var refreshAction: (() -> Unit)? = null
}
