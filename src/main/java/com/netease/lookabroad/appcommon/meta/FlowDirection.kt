/*
 * Income or expense codes in direction; desc is not kept as a property.
 */
package com.netease.lookabroad.appcommon.meta

enum class FlowDirection(val direction: String, desc: String) {
    INCOME("income", "收入"),
    EXPENSE("expense", "支出");
}
