/*
 * Business type codes, read through bizType; the desc argument is not kept as a property.
 */
package com.netease.lookabroad.appcommon.meta

enum class FlowBizType(val bizType: String, desc: String) {
    RECHARGE("recharge", "充值"),
    PRESENT_GIFT("presentGift", "礼物"),
    BACKPACK("backPack", "背包"),
    PRESENT_GIFT_LIVE_ID("presentGiftByLiveId", "(直播间内)单场的收礼记录"),
}
