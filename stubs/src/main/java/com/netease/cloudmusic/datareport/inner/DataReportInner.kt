/*
 * Stand-in for the maker's data-report SDK core (not available): holds the report configuration
 * the app initialises it with (the default ReportConfig until then) and answers whether reporting
 * is on.
 */
package com.netease.cloudmusic.datareport.inner

import com.netease.cloudmusic.report.ReportConfig

class DataReportInner private constructor() {
    @Volatile
    private var config: ReportConfig? = null

    val configuration: ReportConfig
        get() = config ?: ReportConfig.getInstance()

    fun init(configuration: ReportConfig) {
        config = configuration
    }

    fun isEnabled(): Boolean = configuration.isEnabled

    companion object {
        private val INSTANCE = DataReportInner()

        @JvmStatic
        fun getInstance(): DataReportInner = INSTANCE
    }
}
