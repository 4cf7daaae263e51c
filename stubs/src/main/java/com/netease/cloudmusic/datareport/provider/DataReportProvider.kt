/*
 * Stand-in for the maker's data-report SDK page provider (not available): the parameters a page
 * hands the report layer.
 */
package com.netease.cloudmusic.datareport.provider

interface DataReportProvider {
    val dataReportParams: MutableMap<String, Any>? get() = null
}
