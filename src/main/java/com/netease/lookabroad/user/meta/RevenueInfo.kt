/*
 * Holds income and outcome totals as strings plus a red-dot flag, and parses the totals into
 * numbers on demand.
 */
package com.netease.lookabroad.user.meta

import com.netease.cloudmusic.common.framework.AbsModel

data class RevenueInfo(
    /**
     * 总支出
     */
    var outcome: String? = null,
    /**
     * 总收入
     */
    var income: String? = null,
    var showRedDot :Boolean = true
) : AbsModel() {

    fun getIncomeInt(): Double {
        // Null, empty or unparsable text yields 0.0, so "12.5" gives 12.5 and "abc" gives 0.0.
        return if (income.isNullOrEmpty().not()) {
            income!!.toDoubleOrNull() ?: 0.00
        } else 0.00
    }

    fun getOutcomeInt(): Double {
        return if (outcome.isNullOrEmpty().not()) {
            outcome!!.toDoubleOrNull() ?: 0.00
        } else 0.00
    }
}
