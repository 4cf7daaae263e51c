package com.netease.lookabroad.gift.record.meta

import com.netease.cloudmusic.INoProguard
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * 流水记录
 *
 * @param time 时间
 * @param desc 描述
 * @param productNumber 数量
 * @param currencyDesc 货币类型
 * @param backPackFlowType 背包流水类型
 * @param anchorInfo 主播信息
 * @param flowBizType 流水类型
 *
 * @param userInfo 用户信息
 */
@JsonClass(generateAdapter = true)
data class FlowRecordInfo(
        val amount: String = "",
        val backPackFlowType: Int = 0,
        val currencyDesc: String = "",
        val desc: String = "",
        val flowBizType: String = "",
        val productNumber: Int = 0,
        val time: Long = 0,
        val anchorInfo: UserInfo? = null,

        val userInfo: UserInfo? = null): INoProguard, Serializable
