/*
 * Lists the cosmetic effect types, with COSMETIC_TYPE_V_NONE as the empty effect. The other
 * constants carry no data or behavior here.
 */
package com.netease.cloudmusic.media.record.filter.helper;

/**
 * 美妆效果类型定义
 */

public enum MediaCosmeticType {

    // 空效果
    COSMETIC_TYPE_V_NONE,

    COSMETIC_TYPE_V_0_1,
    COSMETIC_TYPE_V_0_2,
    COSMETIC_TYPE_V_0_3,

    COSMETIC_TYPE_V_0_4,
    COSMETIC_TYPE_V_0_5,
    COSMETIC_TYPE_V_0_6,
    COSMETIC_TYPE_V_0_7,
    COSMETIC_TYPE_V_0_8,
    COSMETIC_TYPE_V_0_9,

    COSMETIC_TYPE_V_3_1,
    COSMETIC_TYPE_V_3_2,
    COSMETIC_TYPE_V_3_3,
    COSMETIC_TYPE_V_3_4,
    COSMETIC_TYPE_V_3_5,
}
