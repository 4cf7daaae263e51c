/*
 * Stand-in for the maker's auto-log SDK page hook (not available): a page may name itself, and
 * give its report id and parameters, for the automatic click, impression and page logs.
 */
package com.netease.cloudmusic.log.auto.page

interface PageNameProvider {
    fun getPageName(): String? = null

    fun getReportPageId(): String? = null

    fun getStatisticParams(): Map<String, Any>? = null
}
