/*
 * Describes one expected payload: its identifier, declared length, encoding type and the JSON it
 * was parsed from.
 */
package com.netease.cloudmusic.core.jsbridge.transfer

/**
 * 数据包
 */
data class DataInfo(
        val id: String,
        val length: Long,
        val encodeType: String,
        val json: String
) {
    override fun toString(): String {
        return "DataInfo(id=$id, length=$length, encodeType=$encodeType, json=$json)"
    }
}
